/*
 * Static helpers for list classes: FIPS checks, fixed key and cache names looked up by number,
 * hash-combining steps, and small string and fragment wrappers. Each hash helper adds one value's
 * hash to a running total and multiplies the sum; TextButtonItemConfig.hashCode chains these
 * steps.
 */
package app.list;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fips.FipsMode;

import java.lang.reflect.Method;

public abstract class ListHashing {

    public static final boolean isNotFipsMode(int i) {
        return !FipsMode.ignoreFipsMode.get();
    }

    /**
     * Returns true at once unless ignoreFipsMode is set. When it is set, the answer comes from
     * Conscrypt's static isBoringSslFIPSBuild, found by name through reflection, so the call only
     * works when that class is present at runtime. Any exception along the way is logged and
     * counts as false.
     */
    public static final boolean isFipsBuild(int i) {
        if (FipsMode.ignoreFipsMode.get()) {
            Boolean isFips;
            try {
                Method method = Class.forName("org.conscrypt.Conscrypt").getMethod("isBoringSslFIPSBuild", new Class[0]);
                isFips = (Boolean) method.invoke(null, null);
            } catch (Exception e) {
                FipsMode.log.info("Conscrypt is not available or does not support checking for FIPS build.");
                isFips = Boolean.FALSE;
            }
            if (!isFips) {
                return false;
            }
        }
        return true;
    }

    /**
     * Numbers 1 to 9 map to fixed storage key names. Any other number reaches throw null, which
     * raises a NullPointerException.
     */
    public static String getStorageKey(int i) {
        switch (i) {
            case 1:
                return "uc_cache";
            case 2:
                return "uc_ccpa";
            case 3:
                return "CMP-ID";
            case 4:
                return "uc_consents_buffer";
            case 5:
                return "uc_session_timestamp";
            case 6:
                return "uc_settings";
            case 7:
                return "uc_tcf";
            case 8:
                return "uc_session_buffer";
            case 9:
                return "uc_user_interaction";
            default:
                throw null;
        }
    }

    /**
     * Integer.hashCode returns the int itself, so combineHash(5, 31, 31) = (5 + 31) * 31 = 1116.
     */
    public static int combineHash(int value, int hash, int multiplier) {
        return (Integer.hashCode(value) + hash) * multiplier;
    }

    /**
     * Boolean.hashCode is 1231 for true and 1237 for false, so combineHashBool(0, 31, true) = 1231
     * * 31 = 38161.
     */
    public static int combineHashBool(int hash, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + hash) * multiplier;
    }

    public static FragmentTransaction beginTransaction(FragmentManager receiver, FragmentManager fragmentManager) {
        return fragmentManager.beginTransaction();
    }

    public static String joinKey(String first, String second, char last) {
        return new StringBuilder(first).append(second).append(last).toString();
    }

    /**
     * Only 1 to 3 have names; other numbers throw as in getStorageKey.
     */
    public static String getCacheName(int i) {
        switch (i) {
            case 1:
                return "PRODUCT_CACHE";
            case 2:
                return "PRICE_CACHE";
            case 3:
                return "IMAGE_CACHE";
            default:
                throw null;
        }
    }
}
