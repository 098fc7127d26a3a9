package app.binding;

import java.util.HashMap;

import util.Texts;

/**
 * The build step of the transport runtime's event builder, which the shrinker merged into
 * EventBuilder: it makes the runtime's shrunk event class (i2.h_2), which is not in this build.
 * No job goes through it, so it stays out of the build.
 */
public final class LibraryEventBuilder {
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
