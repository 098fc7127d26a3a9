/*
 * Holds the views of a date-picking form under a RelativeLayout root: a button, a label, the date
 * picker and a frame. Each is passed in by the caller and exposed as a final field. getRoot
 * returns the root.
 */
package app.binding;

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

public final class DatePickerFormBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final TextView label;

    @NonNull
    public final BgroupDatePicker datePicker;

    @NonNull
    public final FrameLayout frame;

    public DatePickerFormBinding(@NonNull RelativeLayout root, @NonNull AppCompatButton button,
            @NonNull TextView label, @NonNull BgroupDatePicker datePicker,
            @NonNull FrameLayout frame, @NonNull AdvancedToolbar toolbar,
            @NonNull DepartmentView department) {
        this.root = root;
        this.button = button;
        this.label = label;
        this.datePicker = datePicker;
        this.frame = frame;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

}
