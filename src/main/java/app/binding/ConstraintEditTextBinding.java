/*
 * Wraps an edit-text layout with a ConstraintLayout root. bind looks up the input and its label by
 * id and builds the binding, or throws naming the first id it could not find. The constructor can
 * also be called directly with views and a variant number. getRoot returns the root for every
 * variant.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import eu.galdarex.bgrouplibrary.R;

public final class ConstraintEditTextBinding implements ViewBinding {
    // Selects the layout this binding was created for; every variant has the same root
    public final int variant;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatEditText input;

    @NonNull
    public final TextView label;

    public ConstraintEditTextBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatEditText input, @NonNull TextView label, int variant) {
        this.variant = variant;
        this.root = root;
        this.input = input;
        this.label = label;
    }

    @Override
    @NonNull
    public final View getRoot() {
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }

    @NonNull
    public static ConstraintEditTextBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump to the shared error path after it. id
        // always holds the id being tried, so the message names the missing view. Example: if the
        // input is found but the label is not, id holds the label's id when the break happens.
        missingId: {
            id = R.id.input;
            AppCompatEditText input = (AppCompatEditText) ViewBindings.findChildViewById(rootView, R.id.input);
            if (input == null) {
                break missingId;
            }

            id = R.id.subtitle_cut_corner_image_text_binding;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_cut_corner_image_text_binding);
            if (label == null) {
                break missingId;
            }

            // The root is cast, not looked up, so rootView must itself be a ConstraintLayout. Any
            // other type throws ClassCastException instead of the missing-id message.
            return new ConstraintEditTextBinding((ConstraintLayout) rootView, input, label, 0);
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
