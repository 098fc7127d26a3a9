package holders;

import android.view.View;

/**
 * The product screen's views, found once in onCreate: its toolbar and title, the frame shown while
 * a product loads, the content frame, the info section with its button, and the overlay frame.
 */
public final class ProductViews {
    public View toolbar;
    public View frame;
    public View secondFrame;
    public View titleView;
    public View infoLayout;
    public View button;
    public View loadingFrame;
}
