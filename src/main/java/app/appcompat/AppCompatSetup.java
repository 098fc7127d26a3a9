package app.appcompat;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * AppCompat's process-wide inflation setup, run by an activity before it inflates its own layout.
 */
public final class AppCompatSetup {
    private AppCompatSetup() {
    }

    /** Lets compat views inflated from layouts take vector drawables from resources. */
    public static void installLayoutFactory() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
