package app.binding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of a layout with a RelativeLayout root and three children: a header, a content
 * frame and an expandable list.
 */
public final class ExpandableListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final ExpandableListView list;

    public ExpandableListBinding(@NonNull RelativeLayout root,
            @NonNull RelativeLayout header, @NonNull FrameLayout content,
            @NonNull ExpandableListView list) {
        this.root = root;
        this.header = header;
        this.content = content;
        this.list = list;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * Looks up the children in order and stops at the first one that is absent. The id variable
     * still holds that child's id, so the exception names the view that was missing. rootView must
     * be a RelativeLayout or the final cast throws.
     */
    public static ExpandableListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131427690;
            RelativeLayout header = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131427690);
            if (header == null) {
                break missingId;
            }

            id = 2131428478;
            FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131428478);
            if (content == null) {
                break missingId;
            }

            id = 2131428632;
            ExpandableListView list = (ExpandableListView) ViewBindings.findChildViewById(rootView, 2131428632);
            if (list == null) {
                break missingId;
            }

            return new ExpandableListBinding((RelativeLayout) rootView, header, content, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
