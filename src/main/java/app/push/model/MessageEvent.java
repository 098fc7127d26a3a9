/*
 * Push message events, each paired with a fixed integer code that getNumber returns through the
 * NumberedEnum interface.
 */
package app.push.model;

import encoding.NumberedEnum;

public enum MessageEvent implements NumberedEnum {

    UNKNOWN_EVENT(0),   // Unknown Event
    MESSAGE_DELIVERED(1),   // Message Delivered
    MESSAGE_OPEN(2);    // Message Opened

    public final int code;

    MessageEvent(int code) {
        this.code = code;
    }

    @Override
    public final int getNumber() {
        return this.code;
    }
}
