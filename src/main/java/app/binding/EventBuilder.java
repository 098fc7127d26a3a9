package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.CutCornerView;

import java.util.HashMap;

import util.Texts;

/**
 * Mutable holder for event fields. build checks the required ones and casts each field to the type
 * the event expects.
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

    // The first slot doubles as the root view when this object is used as a binding
    @Override
    public View getRoot() {
        return (CutCornerView)transportName;
    }

    public i2.h_2 build() {
        // Collects the names of unset required fields. With transportName and autoMetadata unset,
        // the message is "Missing required properties: transportName autoMetadata".
        String counter = "";
        if (transportName == null) counter = " transportName";
        if (encodedPayload == null) counter += " encodedPayload";
        if (eventMillis == null) counter = Texts.concat(counter, " eventMillis");
        if (uptimeMillis == null) counter = Texts.concat(counter, " uptimeMillis");
        if (autoMetadata == null) counter = Texts.concat(counter, " autoMetadata");
        if (counter.isEmpty()) {
            // code, complianceCode, productCode, payloadBytes and extraBytes are optional and may
            // be passed on as null.
            return new i2.h_2(
                    (String)transportName, (Integer)code,
                    (i2.k_2)
                    encodedPayload, (Long)eventMillis, (Long)uptimeMillis, (HashMap)autoMetadata,
                    (Integer)complianceCode, (String)productCode, (byte[])payloadBytes, (byte[])extraBytes);
        } else {
            throw new IllegalStateException("Missing required properties:".concat(counter));
        }
    }
}
