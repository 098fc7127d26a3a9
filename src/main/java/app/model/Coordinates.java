/*
 * Read-only pair of doubles x and y built on zzeh, with a shared default instance registered at
 * class load and a byte recording an initialized state.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class Coordinates extends zzeh implements zzfn {
    private static final Coordinates DEFAULT_INSTANCE;
    /**
     * Starts at 2; zzg overwrites it with 0 or 1 and returns it when i is 1.
     */
    private byte initialized = 2;
    private int bits;
    private double x;
    private double y;

    public static Coordinates getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object zzg(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return initialized;
            case 2: {
                Object[] objects = {"", "", ""};
                return zzeh.zzS(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new Coordinates();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        // Reached for any i not handled above, such as 2: a null obj stores 0, anything else
        // stores 1.
        initialized = obj == null ? (byte) 0 : (byte) 1;
        return null;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }
    static {
        Coordinates instance;
        DEFAULT_INSTANCE = instance = new Coordinates();
        zzeh.zzV(Coordinates.class, instance);
    }
}
