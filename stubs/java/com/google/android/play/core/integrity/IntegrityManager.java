// Stand-in for the Play Integrity API (the served library binds to the Play Store's integrity service, which neither the
// JVM nor Robolectric has). The token is the unencrypted verdict payload as base64url JSON: the nonce and package asked
// for, and what this device shows: only with a Play Store installed is the app Play-recognized and the device labelled.
package com.google.android.play.core.integrity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class IntegrityManager {
    private final Context context;

    IntegrityManager(Context context) {
        this.context = context;
    }

    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        try {
            Base64.decode(request.nonce(), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return Tasks.forException(new IntegrityServiceException(-13, e));
        }
        boolean playStore;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            playStore = true;
        } catch (PackageManager.NameNotFoundException e) {
            playStore = false;
        }
        try {
            JSONObject payload = new JSONObject()
                    .put("requestDetails", new JSONObject().put("requestPackageName", context.getPackageName()).put("nonce", request.nonce())
                            .put("timestampMillis", System.currentTimeMillis()))
                    .put("appIntegrity", new JSONObject().put("appRecognitionVerdict", playStore ? "PLAY_RECOGNIZED" : "UNEVALUATED")
                            .put("packageName", context.getPackageName()))
                    .put("deviceIntegrity", new JSONObject().put("deviceRecognitionVerdict",
                            playStore ? new JSONArray().put("MEETS_BASIC_INTEGRITY").put("MEETS_DEVICE_INTEGRITY") : new JSONArray()))
                    .put("accountDetails", new JSONObject().put("appLicensingVerdict", "UNEVALUATED"));
            String token = Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
            return Tasks.forResult(new IntegrityTokenResponse(token));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }
}
