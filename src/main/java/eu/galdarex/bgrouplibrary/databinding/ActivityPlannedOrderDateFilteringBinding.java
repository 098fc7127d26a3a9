/*
 * Holds the views of the planned order date screen: the button for the initial value, the date
 * text, a BgroupDatePicker, a FrameLayout overlay, a toolbar and a department view under a
 * RelativeLayout root. No inflate or bind method exists; the caller finds every view itself and
 * passes it to the public constructor, which stores each one unchanged.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePicker;

/**
 * Binding of the planned order date screen: the date picker, its text and button.
 */
public final class ActivityPlannedOrderDateFilteringBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final AppCompatButton initialValueButton;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final BgroupDatePicker datePicker;
    @NonNull
    public final FrameLayout frame;
    /** The progress overlay, the same view as frame. */
    @NonNull
    public final FrameLayout progressContainer;
    @NonNull
    public final AdvancedToolbar toolbar;
    @NonNull
    public final DepartmentView departmentView;

    /**
     * Parameter names differ from field names: btnDate becomes initialValueButton and picker
     * becomes datePicker. Argument order must match this list, since a view passed in the wrong
     * slot of the same type is not detected.
     */
    public ActivityPlannedOrderDateFilteringBinding(@NonNull RelativeLayout root, @NonNull AppCompatButton btnDate, @NonNull TextView dateText, @NonNull BgroupDatePicker picker, @NonNull FrameLayout frame, @NonNull AdvancedToolbar toolbar, @NonNull DepartmentView departmentView) {
        this.root = root;
        this.initialValueButton = btnDate;
        this.dateText = dateText;
        this.datePicker = picker;
        this.frame = frame;
        // Showing or hiding the overlay through either field changes one and the same view.
        this.progressContainer = frame;
        this.toolbar = toolbar;
        this.departmentView = departmentView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returns the root given to the constructor; nothing here checks that the other views lie
        // beneath it.
        return root;
    }
}
