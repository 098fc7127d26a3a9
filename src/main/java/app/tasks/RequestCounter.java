package app.tasks;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.cart.banner.AppInfoViewHolder;
import app.common.MainApplication;

/**
 * Completion of a messaging task, chosen by kind. Kind 7: the registration token was fetched; it is
 * broadcast to the app's token receiver, which registers it for the logged-in user. Kind 13: the
 * gift remover of the order approval rows, which take no gift out.
 */
public final class RequestCounter implements OnCompleteListener<String>, AppInfoViewHolder {
    public final int kind;

    public RequestCounter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete(@NonNull Task<String> task) {
        if (task.isSuccessful()) {
            Intent intent = new Intent("BROADCAST_FIREBASE_TOKEN").putExtra("FIREBASE_TOKEN", task.getResult());
            LocalBroadcastManager.getInstance(MainApplication.Companion.getAppInstance()).sendBroadcast(intent);
        }
    }

    @Override
    public final void hide() {
    }
}
