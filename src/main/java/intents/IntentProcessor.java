package intents;

import android.app.Activity;
import android.content.Intent;

/**
 * Called by BaseActivity with each intent it is created or started with; it keeps the intent on the
 * activity as delivered.
 */
public final class IntentProcessor {
    private IntentProcessor() {
    }

    public static void process(Activity activity, Intent intent) {
        if (intent != null && intent != activity.getIntent()) {
            activity.setIntent(intent);
        }
    }
}
