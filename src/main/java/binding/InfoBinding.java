package binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a CMS page's content (the info part of fragment_cms_content_page): the campaign
 * container and layout, the list and the loading failure container. variant tells which page
 * layout it was made for.
 */
public final class InfoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    public final View campaignContainer;
    public final View campaignLayout;
    public final View listView;
    public final View failureContainer;
    public final int variant;

    public InfoBinding(@NonNull RelativeLayout root, View campaignContainer, View campaignLayout, View listView,
            View failureContainer, int variant) {
        this.root = root;
        this.campaignContainer = campaignContainer;
        this.campaignLayout = campaignLayout;
        this.listView = listView;
        this.failureContainer = failureContainer;
        this.variant = variant;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
