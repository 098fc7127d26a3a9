package app.session;

import eu.galdarex.bgrouplibrary.data.user.User;

/** The signed-in user as last loaded; logout clears it. */
public final class CurrentUser {
    public static volatile User cached;

    private CurrentUser() {
    }
}
