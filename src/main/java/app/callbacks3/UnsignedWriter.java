/*
 * Prints integral values as unsigned decimal text, so negative inputs come out as their
 * two's-complement magnitude; the upperCase flag picks printUpperCase over print for every width.
 */
package app.callbacks3;

import app.listeners.MediaHelper;

import writer.ListItem;

public final class UnsignedWriter extends ListItem {
    public final boolean upperCase;

    public UnsignedWriter(MediaHelper mediaHelper, boolean upperCase) {
        super(mediaHelper);
        this.upperCase = upperCase;
    }

    /**
     * Masking with 255 widens the byte without sign extension: byte -1 prints as 255, byte 127 as
     * 127.
     */
    @Override // writer.ListItem
    public final void printByte(byte value) {
        if (this.upperCase) {
            printUpperCase(String.valueOf(value & 255));
        } else {
            print(String.valueOf(value & 255));
        }
    }

    /**
     * Integer.toUnsignedString reads the sign bit as 2^31, so -1 prints as 4294967295.
     */
    @Override // writer.ListItem
    public final void printInt(int value) {
        boolean upperCase = this.upperCase;
        String unsignedString = Integer.toUnsignedString(value);
        if (upperCase) {
            printUpperCase(unsignedString);
        } else {
            print(unsignedString);
        }
    }

    @Override // writer.ListItem
    public final void printLong(long value) {
        boolean upperCase = this.upperCase;
        String unsignedString = Long.toUnsignedString(value);
        if (upperCase) {
            printUpperCase(unsignedString);
        } else {
            print(unsignedString);
        }
    }

    /**
     * Masking with 65535 keeps the 16 bits unsigned: short -2 prints as 65534.
     */
    @Override // writer.ListItem
    public final void printShort(short value) {
        if (this.upperCase) {
            printUpperCase(String.valueOf(value & 65535));
        } else {
            print(String.valueOf(value & 65535));
        }
    }
}
