/*
 * Read-only record of title, subtitle, description and a format code, built on zzeh with one
 * shared default instance registered when the class loads. zzg answers zzeh by an integer
 * selector, creating instances, a MessageBuilder or the default, and getFormat maps the stored
 * code to 1-based values.
 */
package app.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class CodeRecord extends zzeh implements zzfn {
    private int bits;
    private static final CodeRecord DEFAULT_INSTANCE;
    private String title = "";
    private String subtitle = "";
    private int formatCode;
    private String description = "";

    public static CodeRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Object zzg(int i, Object obj, Object obj2) {
        // Switches on i - 1: i of 4 gives a new CodeRecord, 5 a MessageBuilder, 6 the shared
        // default, and unmatched values such as 2 give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = {"", "", AppInfoItem.VERIFIER, "", "", ""};
                return zzeh.zzS(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new CodeRecord();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }

    /**
     * 0 gives 1, 1 gives 2, 2 gives 3, and any other code, such as 7 or -1, also gives 1.
     */
    public int getFormat() {
        int result;
        int v0 = this.formatCode;
        if (v0 != 0) {
            result = 2;
            if (v0 != 1) {
                if (v0 != 2) {
                    result = 1;
                } else {
                    result = 3;
                }
            }
        } else {
            result = 1;
        }
        return result;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getSubtitle() {
        return this.subtitle;
    }
    static {
        // The default must exist before zzV registers it; getDefaultInstance and zzg both hand out
        // this same object.
        CodeRecord instance;
        DEFAULT_INSTANCE = instance = new CodeRecord();
        zzeh.zzV(CodeRecord.class, instance);
    }
}
