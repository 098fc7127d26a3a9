// Stand-in for Firebase's app (the served firebase-common needs Google Play services): holds the context, options and name
// it was initialised with.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private final Context context;
    private final FirebaseOptions options;
    private final String name;

    private FirebaseApp(Context context, FirebaseOptions options, String name) {
        this.context = context;
        this.options = options;
        this.name = name;
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        return new FirebaseApp(context.getApplicationContext(), options, name);
    }

    public Context getApplicationContext() {
        return context;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    public String getName() {
        return name;
    }
}
