package binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

/**
 * The views of the scanner screen (layout scanner_activity).
 */
public final class ScannerBinding implements ViewBinding {
    public final FrameLayout root;
    public final AdvancedToolbar toolbar;
    public final DepartmentView department;

    public ScannerBinding(FrameLayout root, AdvancedToolbar toolbar, DepartmentView department) {
        this.root = root;
        this.toolbar = toolbar;
        this.department = department;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
