package com.google.android.gms.internal.mlkit_vision_common;

/**
 * Small helpers that the shrinker merged into one class, named by their call sites.
 */
public final class MergedHelpers {

    private MergedHelpers() {
    }

    /**
     * One more step of a field-by-field hash: (hash + value's hash) * multiplier, null counting 0.
     */
    public static int combineHashString(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /**
     * The address form's mode named by an "extra.mode" value: 1 adds an address ("ADD"), 2 edits
     * one ("EDIT"); any other name is no mode.
     */
    public static int addressModeOf(String name) {
        if ("ADD".equals(name)) {
            return 1;
        }
        if ("EDIT".equals(name)) {
            return 2;
        }
        throw new IllegalArgumentException("No enum constant AddressMode." + name);
    }

    /**
     * The name of a predefined consent UI variant kept as an int (1 to 5).
     */
    public static String uiVariantName(int variant) {
        switch (variant) {
            case 1:
                return "SECOND_LAYER";
            case 2:
                return "FULL";
            case 3:
                return "SHEET";
            case 4:
                return "POPUP_CENTER";
            case 5:
                return "POPUP_BOTTOM";
            default:
                throw new IllegalArgumentException("No predefined UI variant " + variant);
        }
    }

    /**
     * The non-null check of a parameter whose enum value is kept as an int, 0 standing for null.
     */
    public static void checkParameterNotNull(int value, String name) {
        if (value == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
