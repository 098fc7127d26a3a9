package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the security settings screen: its root and six rows, set one by one after the
 * activity has looked each of them up.
 */
public final class SecurityBinding implements ViewBinding {
    public LinearLayout root;
    public View firstRow;
    public View secondRow;
    public View thirdRow;
    public View fourthRow;
    public View fifthRow;
    public View sixthRow;

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
