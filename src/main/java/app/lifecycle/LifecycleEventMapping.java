/*
 * Maps each q_2 constant's ordinal to a case number from 1 to 7 for switch statements; ordinals
 * not listed keep 0.
 */
package app.lifecycle;

import androidx.lifecycle.q_2;

public abstract class LifecycleEventMapping {
    public static final int[] $SwitchMap$androidx$lifecycle$q_2;

    static {
        int[] is = new int[q_2.values().length];
        // Each line is guarded on its own, so a constant missing at run time leaves only its own
        // slot at 0 instead of failing class initialization.
        try {
            is[q_2.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[q_2.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[q_2.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[q_2.ON_CREATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[q_2.ON_START.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[q_2.ON_PAUSE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[q_2.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$q_2 = is;
    }
}
