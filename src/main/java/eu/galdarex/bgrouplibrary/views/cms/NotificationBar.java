package eu.galdarex.bgrouplibrary.views.cms;

import app.view.util.ViewHelpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Slim notification bar with methods helping to adjust the layout of other views.
 */
public final class NotificationBar extends RelativeLayout
{
    /**
     * Reference to a view to be adjusted when this bar becomes visible or hidden.
     */
    public View layoutAboveToAdjust;

    /**
     * Construct this view by passing the layout parameter and adjusting the visibility.
     * @param context the current context used.
     * @param attrs properties set via a layout xml file.
     */
    public NotificationBar(final Context context, final AttributeSet attrs)
    {
        // Hidden from construction, so the bar takes no layout space until shown.
        super(context, attrs);

        // initialize this component to be non visible.
        ViewHelpers.setGone(this);
    }

    /**
     * Return reference to a view instance to be adjusted when this view become invisible or visible.
     * @return reference to view to be adjusted by this notification bar.
     */
    public final View getLayoutAboveToAdjust()
    {
        // May be null if no view was registered.
        return this.layoutAboveToAdjust;
    }

    /**
     * Set reference to a view instance to be adjusted when this view become invisible or visible.
     * @param layoutAboveToAdjust the view to be adjusted by this bar instance.
     */
    public final void setLayoutAboveToAdjust(final View layoutAboveToAdjust)
    {
        // Only stores the reference; no layout adjustment happens here.
        this.layoutAboveToAdjust = layoutAboveToAdjust;
    }
}
