/*
 * Client platforms for push messages, each with a fixed integer code that getNumber returns
 * through NumberedEnum.
 */
package app.push.model;

import encoding.NumberedEnum;

public enum OperatingSystem implements NumberedEnum {

    UNKNOWN_OS(0),  // Unknown OS
    ANDROID(1), // ANDROID
    IOS(2), // IOS
    WEB(3); // WEB

    public final int code;

    OperatingSystem(int code) {
        this.code = code;
    }

    @Override
    public final int getNumber() {
        return this.code;
    }
}
