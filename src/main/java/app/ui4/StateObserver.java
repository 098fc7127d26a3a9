package app.ui4;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.data.response.IntegrityNonceResponse;
import eu.galdarex.bgrouplibrary.data.response.IntegrityResultResponse;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.badge.CartBadgeDrawable;
import app.common.CheckoutUtils;
import app.common.MainApplication;
import app.tasks.CloseableHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * quality fixes the observed type: 0 a nonce DataResult, 1 an integrity verdict DataResult, 2 a
 * User, any other a Long cart count. A different type fails with ClassCastException.
 */
public final class StateObserver implements Observer {
    public final int quality;
    public final BaseActivity tag;

    public StateObserver(BaseActivity baseActivity, int i) {
        this.quality = i;
        this.tag = baseActivity;
    }

    @Override
    public final void onChanged(Object object) {
        switch (quality) {
        case 0 : {
            BaseActivity baseActivity = this.tag;
            DataResult dataResult = (DataResult) object;
            // Only a successful result with data and a nonce passing oc.f_2.h starts a token
            // request; otherwise nothing happens.
            if (dataResult.state.success && dataResult.data != null) {
                String nonce = ((IntegrityNonceResponse) dataResult.data).getNonce();
                if (oc.f_2.h(nonce)) {
                    b8.a_2 integrityComponent;
                    // The component is created once under a class lock. It uses the application
                    // context when there is one, so the activity is not held.
                    synchronized (e4.l_2.class) {
                        if (e4.l_2.a == null) {
                            Context applicationContext = baseActivity.getApplicationContext();
                            Context context = applicationContext == null ? baseActivity : applicationContext;
                            e4.l_2.a = new b8.a_2(context, 10);
                        }
                        integrityComponent = e4.l_2.a;
                    }
                    e4.b_2 integrityManager = (e4.b_2) ((g4.f_2) integrityComponent.o).c();
                    if (nonce == null) {
                        throw new NullPointerException("Null nonce");
                    }
                    Long cloudProjectNumber = 0L;
                    e4.g_2 tokenRequest = new e4.g_2(nonce, cloudProjectNumber);
                    e4.e_2 integrityService = integrityManager.a;
                    g4.c_2 serviceConnection = integrityService.e;
                    Task task;
                    // Every early failure becomes a failed task with a code (-2 no connection, -14
                    // Play Store missing or too old, -13 bad nonce). The listener below therefore
                    // handles failures and results the same way.
                    request: {
                        if (serviceConnection == null) {
                            task = Tasks.forException(new e4.a_2(-2, null));
                            break request;
                        }
                        Context serviceContext = integrityService.c;
                        g4.o_2 signatureVerifier = g4.e_2.a;
                        // Version of a genuine, enabled Play Store; 0 when it is missing
                        int playStoreVersion = 0;
                        try {
                            // Flag 64 is GET_SIGNATURES; the signature check below needs it.
                            PackageInfo packageInfo = serviceContext.getPackageManager().getPackageInfo("com.android.vending", 64);
                            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                            if (applicationInfo != null && applicationInfo.enabled && g4.e_2.a(packageInfo.signatures)) {
                                playStoreVersion = packageInfo.versionCode;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // Play Store is not installed
                        }
                        // Any version below this, including 0 for a missing or disabled store,
                        // fails the request.
                        if (playStoreVersion < 82380000) {
                            task = Tasks.forException(new e4.a_2(-14, null));
                            break request;
                        }
                        byte[] nonceBytes;
                        try {
                            // Flags 10 are URL_SAFE | NO_WRAP. Input that is not valid Base64
                            // throws IllegalArgumentException.
                            nonceBytes = Base64.decode(tokenRequest.a, 10);
                        } catch (IllegalArgumentException e) {
                            task = Tasks.forException(new e4.a_2(-13, e));
                            break request;
                        }
                        integrityService.a.a("requestIntegrityToken(%s)", new Object[]{tokenRequest});
                        TaskCompletionSource completionSource = new TaskCompletionSource<>();
                        e4.c_2 requestTask = new e4.c_2(integrityService, completionSource, nonceBytes, tokenRequest.b, completionSource, tokenRequest);
                        g4.r_2 connectTask = new g4.r_2(serviceConnection, completionSource, completionSource, requestTask);
                        // The request runs on the connection's handler and completes through
                        // completionSource.
                        serviceConnection.a().post(connectTask);
                        task = completionSource.getTask();
                    }
                    String packageName = baseActivity.getPackageName();
                    // The outcome, success or failure, goes to CloseableHandle mode 4 together
                    // with the package name.
                    task.addOnCompleteListener(new CloseableHandle(baseActivity, packageName, task, 4));
                }
            }
            return;
        }
        case 1 : {
            BaseActivity baseActivity2 = this.tag;
            DataResult dataResult2 = (DataResult) object;
            if (dataResult2.state.success && dataResult2.data != null) {
                IntegrityResultResponse integrityResultResponse = (IntegrityResultResponse) dataResult2.data;
                boolean checked = integrityResultResponse.getChecked();
                boolean playRecognized = integrityResultResponse.getPlayRecognized();
                integrityResultResponse.getAppLicensed();
                boolean meetsDeviceIntegrity = integrityResultResponse.getMeetsDeviceIntegrity();
                boolean meetsBasicIntegrity = integrityResultResponse.getMeetsBasicIntegrity();
                // Root detection: known su binaries, then "which su", then a test-keys build
                String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                        "/system/bin/failsafe/su", "/data/local/su"};
                boolean isRooted = false;
                for (String suPath : suPaths) {
                    if (new File(suPath).exists()) {
                        isRooted = true;
                        break;
                    }
                }
                // The which check runs only when no known path exists. Any failure to run it
                // counts as not found, and the process is destroyed in every case.
                if (!isRooted) {
                    Process process = null;
                    boolean suFound;
                    try {
                        process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                        suFound = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
                    } catch (Throwable th) {
                        suFound = false;
                    } finally {
                        if (process != null) {
                            process.destroy();
                        }
                    }
                    String tags = Build.TAGS;
                    // test-keys in the build tags also counts as rooted.
                    isRooted = suFound || (tags != null && wb.e_2.M(tags, "test-keys", false));
                }
                // Passing needs all three verdicts and no root sign.
                boolean isTrusted = playRecognized && meetsDeviceIntegrity && meetsBasicIntegrity && !isRooted;
                if (checked) {
                    MainApplication appInstance = MainApplication.appInstance;
                    // The alert shows only when the check ran and the environment is "live".
                    // Unrecognized by Play gives the app text; any other failure gives the device
                    // text.
                    if (appInstance.environment.equals("live") && !isTrusted) {
                        String title = LocalizationManager.localize("security_alert").toString();
                        String message = !playRecognized
                                ? LocalizationManager.localize("integrity_check_warning_app").toString()
                                : LocalizationManager.localize("integrity_check_warning_device").toString();
                        h.g_2 alertDialogBuilder = new h.g_2(baseActivity2, 2132082984);
                        alertDialogBuilder.setTitle(title);
                        alertDialogBuilder.a.f = message;
                        // The positive button closes the app through DialogClick mode 1, and
                        // cancel only dismisses.
                        alertDialogBuilder.c(LocalizationManager.localize("security_alert_close_app").toString(), new DialogClick(baseActivity2, 1));
                        alertDialogBuilder.b(LocalizationManager.localize("common_cancel").toString(), null);
                        alertDialogBuilder.d();
                        return;
                    }
                }
            }
            return;
        }
        case 2 : {
            BaseActivity baseActivity4 = this.tag;
            User user = (User) object;
            // The user is stored before the menu and toolbar refresh, so both read the new user.
            baseActivity4.currentUser = user;
            baseActivity4.invalidateOptionsMenu();
            baseActivity4.refreshToolbarUserMode();
            return;
        }
        default : {
            BaseActivity baseActivity5 = this.tag;
            Long count = (Long) object;
            // The badge is rebuilt for each count; a null count throws on unboxing.
            baseActivity5.cartMenuItem.setIcon(new CartBadgeDrawable(baseActivity5, count.longValue(), CheckoutUtils.canUseCart(baseActivity5.currentUser)));
            return;
        }
        }
    }
}
