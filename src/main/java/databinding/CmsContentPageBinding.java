/*
 * Pairs the CMS content page's RelativeLayout root with the binding of its content part; getRoot
 * returns the RelativeLayout.
 */
package databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import binding.InfoBinding;

/**
 * Binding of fragment_cms_content_page: the page's root and its content part.
 */
public final class CmsContentPageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    /**
     * A nested binding whose views hold the page's content.
     */
    @NonNull
    public final InfoBinding info;

    public CmsContentPageBinding(@NonNull RelativeLayout root, @NonNull InfoBinding info) {
        this.root = root;
        this.info = info;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
