/*
 * Inflates the delivery-predict row and resolves its title, section and two edit fields once, so
 * callers reach them as fields instead of searching the view tree. The private constructor makes
 * inflate the only way in. The constructor receives the inflated root and finds the title and
 * container under it. Params then searches only within that container for the e-mail and phone
 * fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of item_approval_delivery_predict: the title of the approval's delivery predict row and
 * its section (switch, e-mail and phone fields, terms) in params.
 */
public final class PredictAdjustBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final TextView title;
    @NonNull
    public final Params params;

    /** The section that PredictAddressSection fills, with its e-mail (first) and phone (second) fields. */
    public static final class Params {
        @NonNull
        public final LinearLayout container;
        @NonNull
        public final EditText first;
        @NonNull
        public final EditText second;

        /**
         * The two fields are looked up inside the container rather than the whole root, so both
         * ids have to sit below the section in the layout.
         */
        Params(@NonNull LinearLayout container) {
            this.container = container;
            first = RequiredView.find(container, R.id.edit_delivery_predict_email);
            second = RequiredView.find(container, R.id.edit_delivery_predict_phone);
        }
    }

    /**
     * The cast in inflate means this layout's root view must be a FrameLayout, and every id here
     * is resolved relative to it.
     */
    private PredictAdjustBinding(@NonNull FrameLayout root) {
        this.root = root;
        title = RequiredView.find(root, R.id.approval_predict_title);
        params = new Params(RequiredView.find(root, R.id.approval_predict_container));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static PredictAdjustBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new PredictAdjustBinding((FrameLayout) inflater.inflate(R.layout.item_approval_delivery_predict, parent, attachToParent));
    }
}
