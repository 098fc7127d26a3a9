package eu.galdarex.bgrouplibrary.fragments;

import android.view.View;

/**
 * Listener that scrolls the out-phased article layout to its bottom.
 */
public class ScrollToBottomListener implements View.OnClickListener {

    public final ProductInformationCallback listener;

    public ScrollToBottomListener(ProductInformationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The fragment is taken from the callback, so the scroll acts on the fragment that
        // callback was built for.
        ProductInformationFragment fragment = listener.fragment;
        // X stays 0; the target Y is the bottom of the layout's content.
        fragment.outPhasedArticleLayout.smoothScrollTo(0, fragment.outPhasedArticleLayout.getChildAt(0).getBottom());

    }

}
