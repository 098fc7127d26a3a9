/*
 * Holds the views given to its public constructor without any lookup by id. getRoot returns the
 * FrameLayout passed first, and the other four fields are exposed exactly as passed.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.binding.EventBuilder;

/**
 * Binding of content_cart_scan: the scanned article's cart frame (held by the EventBuilder), its
 * title and text, and the error frame.
 */
public final class CartBindeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final EventBuilder eventBuilder;
    @NonNull
    public final TextView cartScanContent;
    @NonNull
    public final LinearLayout errorFrame;
    @NonNull
    public final TextView cartScanTitle;

    /**
     * Content comes before the error frame and the title comes after it. Both are TextViews, so a
     * swap still compiles.
     */
    public CartBindeBinding(@NonNull FrameLayout root, @NonNull EventBuilder eventBuilder,
            @NonNull TextView cartScanContent, @NonNull LinearLayout errorFrame, @NonNull TextView cartScanTitle) {
        this.root = root;
        this.eventBuilder = eventBuilder;
        this.cartScanContent = cartScanContent;
        this.errorFrame = errorFrame;
        this.cartScanTitle = cartScanTitle;
    }

    /**
     * Returns the frame as given.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
