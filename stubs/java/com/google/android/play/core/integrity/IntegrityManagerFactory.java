// Stand-in for the Play Integrity API's entry point.
package com.google.android.play.core.integrity;

import android.content.Context;

public final class IntegrityManagerFactory {
    private IntegrityManagerFactory() {
    }

    public static IntegrityManager create(Context context) {
        Context app = context.getApplicationContext();
        return new IntegrityManager(app != null ? app : context);
    }
}
