/*
 * Builds a switch table indexed by ConsentStatus ordinal, in which GIVEN maps to 1 and every other
 * status stays 0. A NoSuchFieldError on GIVEN is swallowed and leaves GIVEN's entry unset.
 */
package consent;

import eu.galdarex.bgrouplibrary.data.userconsent.ConsentStatus;

public abstract class ConsentStatusMap {
    public static final int[] $SwitchMap$eu$bgroup$bgrouplibrary$data$userconsent$ConsentStatus;

    static {
        int[] ordinals = new int[ConsentStatus.values().length];
        try {
            ordinals[ConsentStatus.GIVEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$eu$bgroup$bgrouplibrary$data$userconsent$ConsentStatus = ordinals;
    }
}
