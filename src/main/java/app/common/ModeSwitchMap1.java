package app.common;

import eu.galdarex.bgrouplibrary.tools.ModeReference;

public abstract class ModeSwitchMap1 {
    public static final int[] $SwitchMap$app$common$Mode;

    // Maps Mode ordinals to the case labels of a switch over Mode
    static {
        int[] switchMap = new int[Mode.values().length];
        // Slot 0 is never set and stays 0, so ordinal 0 falls to the switch's default branch. A
        // NoSuchFieldError also leaves its slot at 0.
        try {
            ModeReference reference = Mode.reference;
            switchMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ModeReference reference = Mode.reference;
            switchMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$common$Mode = switchMap;
    }
}
