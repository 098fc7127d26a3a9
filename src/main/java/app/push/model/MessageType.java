package app.push.model;

import encoding.NumberedEnum;

/**
 * UNKNOWN keeps code 0, and getNumber exposes each code, so never renumber existing entries.
 */
public enum MessageType implements NumberedEnum {

    UNKNOWN(0),    // Unknown type
    DATA_MESSAGE(1),  // Data message
    TOPIC(2),  // Topic message
    DISPLAY_NOTIFICATION(3);   // Display notification message

    public final int code;

    MessageType(int code) {
        this.code = code;
    }

    @Override
    public final int getNumber() {
        return this.code;
    }
}
