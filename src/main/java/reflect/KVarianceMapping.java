/*
 * Static lookup table from each KVariance constant's ordinal to a small case number: INVARIANT 1,
 * IN 2, OUT 3.
 */
package reflect;

import kotlin.reflect.KVariance;

public abstract class KVarianceMapping {

    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the enum at run time; a constant missing at run time throws NoSuchFieldError,
        // which is swallowed so that its slot stays 0.
        int[] iArr = new int[KVariance.values().length];
        $EnumSwitchMapping$0 = iArr;
        try {
            iArr[KVariance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[KVariance.IN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[KVariance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
