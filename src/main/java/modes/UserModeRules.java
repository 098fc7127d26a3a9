package modes;

import app.common.ProfileMode;

/**
 * Which user modes count as additional modes next to the TSS mode (see BaseActivity.isSpecialUserMode).
 */
public final class UserModeRules {
    private UserModeRules() {
    }

    /**
     * The employee ("CC") login is the one additional mode.
     */
    public static boolean isAdditionalMode(ProfileMode mode) {
        return mode == ProfileMode.CC_LOGIN;
    }
}
