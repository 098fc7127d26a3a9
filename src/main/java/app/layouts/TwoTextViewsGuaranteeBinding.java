/*
 * Inflates the approval comments layout and keeps its three label and input pairs, each looked up
 * by id once when the binding is built. The inflated root must be a FrameLayout, or the cast in
 * inflate fails.
 */
package app.layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of item_approval_comments: the order comment (first), the approver's comment (second)
 * and the internal order number (third), each a label over an input.
 */
public final class TwoTextViewsGuaranteeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final Section first;
    @NonNull
    public final Section second;
    @NonNull
    public final Section third;

    /** One label with its input field. */
    public static final class Section {
        @NonNull
        public final TextView label;
        @NonNull
        public final AppCompatEditText input;

        /**
         * Both lookups are given the binding's root, so each section's ids are looked up from the
         * whole layout rather than from a container of their own.
         */
        Section(@NonNull View root, int labelId, int inputId) {
            label = RequiredView.find(root, labelId);
            input = RequiredView.find(root, inputId);
        }
    }

    private TwoTextViewsGuaranteeBinding(@NonNull FrameLayout root) {
        this.root = root;
        first = new Section(root, R.id.approval_comment_label, R.id.approval_comment_input);
        second = new Section(root, R.id.approval_approver_comment_label, R.id.approval_approver_comment_input);
        third = new Section(root, R.id.approval_order_number_label, R.id.approval_order_number_input);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static TwoTextViewsGuaranteeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that the returned view is the layout's own root and
        // not the parent, which keeps the FrameLayout cast valid; attaching, when asked for and a
        // parent exists, happens below.
        View root = inflater.inflate(R.layout.item_approval_comments, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new TwoTextViewsGuaranteeBinding((FrameLayout) root);
    }
}
