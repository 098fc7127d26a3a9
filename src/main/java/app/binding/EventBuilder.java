package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.CutCornerView;

import java.util.HashMap;

/**
 * Mutable holder for event fields. build checks the required ones and casts each field to the type
 * the event expects; build is in LibraryEventBuilder.
 */
public final class EventBuilder implements ViewBinding {
    public Object productCode;
    public Object eventMillis;
    public Object transportName;
    public Object encodedPayload;
    public Object uptimeMillis;
    public Object autoMetadata;
    public Object code;
    public Object complianceCode;
    public Object payloadBytes;
    public Object extraBytes;
    public Object root;
    public Object divider;
    // The order list screen's views, which OrderListActivity keeps here.
    public Object recyclerView;
    public Object infoText;
    public Object emptyStateView;
    public Object radarSnapshot;
    public Object actionLayout;
    public Object actionText;

    public EventBuilder() {}

    /**
     * autoMetadata must already hold a HashMap. If it does not, this throws IllegalStateException
     * instead of creating one.
     */
    public void putAutoMetadata(String thingName, String amount) {
        HashMap map = (HashMap)autoMetadata;
        if (map != null) {
            map.put(thingName, amount);
            return;
        } else {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
    }

    // The root slot holds the root view when this object is used as a binding
    @Override
    public View getRoot() {
        return (View)root;
    }
}
