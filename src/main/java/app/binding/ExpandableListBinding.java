/*
 * Binds a layout with a RelativeLayout root that holds a header, a content frame and an expandable
 * list. bind finds the three children by id in that order and builds the binding. If one is
 * missing, it throws a NullPointerException with the resource name of the first missing id.
 * getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import eu.galdarex.bgrouplibrary.R;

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

    public static ExpandableListBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the view that failed. Example: with header and content found
        // but list missing, the message gives the list id.
        missingId: {
            id = R.id.header;
            RelativeLayout header = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.header);
            if (header == null) {
                break missingId;
            }

            id = R.id.content;
            FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.content);
            if (content == null) {
                break missingId;
            }

            id = R.id.list;
            ExpandableListView list = (ExpandableListView) ViewBindings.findChildViewById(rootView, R.id.list);
            if (list == null) {
                break missingId;
            }

            // The root is cast, not looked up, so rootView must itself be a RelativeLayout.
            return new ExpandableListBinding((RelativeLayout) rootView, header, content, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
