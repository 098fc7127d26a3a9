/*
 * Maps each EnvironmentLabel ordinal to a case number from 1 to 4 for switch statements; ordinals
 * not listed stay 0.
 */
package app.listeners;

import eu.galdarex.bgrouplibrary.data.product.data.EnvironmentLabel;

public abstract class EnvironmentLabelSwitchMap {
    public static final int[] $SwitchMap$eu$bgroup$bgrouplibrary$data$product$data$EnvironmentLabel;

    static {
        int[] is = new int[EnvironmentLabel.values().length];
        // Each entry is guarded on its own, so a label missing at run time leaves just its slot at
        // 0 rather than breaking class initialization.
        try {
            is[EnvironmentLabel.CLIMATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[EnvironmentLabel.ECO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[EnvironmentLabel.RESIDENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[EnvironmentLabel.USER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$eu$bgroup$bgrouplibrary$data$product$data$EnvironmentLabel = is;
    }

}
