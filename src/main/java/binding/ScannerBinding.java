/*
 * Holds the toolbar and department view given to its public constructor, with no lookup by id;
 * getRoot returns the FrameLayout passed first.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

/**
 * Binding of the scanner screen: its toolbar and department.
 */
public final class ScannerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final AdvancedToolbar toolbar;
    @NonNull
    public final DepartmentView department;

    /**
     * The parameters have distinct types, so the compiler catches a swapped argument here.
     */
    public ScannerBinding(@NonNull FrameLayout root, @NonNull AdvancedToolbar toolbar, @NonNull DepartmentView department) {
        this.root = root;
        this.toolbar = toolbar;
        this.department = department;
    }

    /**
     * Returns root as given.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
