/*
 * LiveData observer whose quality decides what a change means for the activity in tag. Quality 0
 * takes a server nonce and starts a Play Integrity token request, whose completion goes to a
 * CloseableHandle. Quality 1 combines the server's integrity verdict with a local root check and,
 * in the live environment, warns with an option to close the app. Quality 2 stores a new user and
 * refreshes the menu and toolbar, and other values redraw the cart badge from a count.
 */
package app.ui4;

import android.os.Build;

import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.data.response.IntegrityNonceResponse;
import eu.galdarex.bgrouplibrary.data.response.IntegrityResultResponse;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.appcompat.AlertDialogBuilder;
import app.badge.CartBadgeDrawable;
import app.common.CheckoutUtils;
import app.common.MainApplication;
import app.tasks.CloseableHandle;
import app.text.TextChecks;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public final class StateObserver implements Observer {
    /**
     * Quality also fixes the type each value is cast to: DataResult for 0 and 1, User for 2, and
     * Long for any other value.
     */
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
            // Only a successful result with data and a nonce passing TextChecks.isNotEmpty starts a token
            // request; otherwise nothing happens.
            if (dataResult.state.completed && dataResult.data != null) {
                String nonce = ((IntegrityNonceResponse) dataResult.data).getNonce();
                if (TextChecks.isNotEmpty(nonce)) {
                    // The Play Integrity API asks the Play Store for a verdict token on this nonce;
                    // without a usable Play Store the task fails, as the token listener expects.
                    IntegrityManager integrityManager = IntegrityManagerFactory.create(baseActivity.getApplicationContext());
                    Task task = integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(nonce).setCloudProjectNumber(0L).build());
                    String packageName = baseActivity.getPackageName();
                    task.addOnCompleteListener(new CloseableHandle(baseActivity, packageName, task, 4));
                }
            }
            return;
        }
        case 1 : {
            BaseActivity baseActivity2 = this.tag;
            DataResult dataResult2 = (DataResult) object;
            if (dataResult2.state.completed && dataResult2.data != null) {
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
                // The path scan stops at the first su path that exists, and only when none exists
                // are the which lookup and the build tags checked.
                boolean isRooted = false;
                for (String suPath : suPaths) {
                    if (new File(suPath).exists()) {
                        isRooted = true;
                        break;
                    }
                }
                if (!isRooted) {
                    Process process = null;
                    boolean suFound;
                    try {
                        // Any output line from "which su" counts as su found; an exception, such
                        // as a missing which binary, counts as not found, and the process is
                        // destroyed in every case.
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
                    // Tags containing "test-keys" mark a build not signed with release keys, which
                    // counts as rooted even without su.
                    isRooted = suFound || (tags != null && tags.contains("test-keys"));
                }
                // Trust needs the app to be recognized by Play, both device and basic integrity to
                // be met, and no root sign to be found.
                boolean isTrusted = playRecognized && meetsDeviceIntegrity && meetsBasicIntegrity && !isRooted;
                // The alert appears only when the server reports the check as done, the
                // environment is "live" and trust fails; in any other environment nothing is
                // shown.
                if (checked) {
                    MainApplication appInstance = MainApplication.appInstance;
                    if (appInstance.environment.equals("live") && !isTrusted) {
                        String title = LocalizationManager.localize("security_alert").toString();
                        // An unrecognized app gets the app warning, and every other failure, root
                        // included, gets the device warning: for example, a recognized app on a
                        // rooted device gets the device text.
                        String message = !playRecognized
                                ? LocalizationManager.localize("integrity_check_warning_app").toString()
                                : LocalizationManager.localize("integrity_check_warning_device").toString();
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(baseActivity2, R.style.AlertDialogTheme);
                        alertDialogBuilder.setTitle(title);
                        alertDialogBuilder.setMessage(message);
                        // Close finishes the activity and removes its task through DialogClick
                        // mode 1; cancel has a null listener, so it only dismisses the dialog and
                        // the app stays usable.
                        alertDialogBuilder.setPositiveButton(LocalizationManager.localize("security_alert_close_app").toString(), new DialogClick(baseActivity2, 1));
                        alertDialogBuilder.setNegativeButton(LocalizationManager.localize("common_cancel").toString(), null);
                        alertDialogBuilder.show();
                        return;
                    }
                }
            }
            return;
        }
        case 2 : {
            BaseActivity baseActivity4 = this.tag;
            User user = (User) object;
            // The user is stored before the menu is invalidated and the toolbar refreshed, so both
            // read the new user.
            baseActivity4.currentUser = user;
            baseActivity4.invalidateOptionsMenu();
            baseActivity4.refreshToolbarUserMode();
            return;
        }
        default : {
            BaseActivity baseActivity5 = this.tag;
            Long count = (Long) object;
            // The badge draws the count and whether the current user may use the cart; a user
            // change alone does not redraw it, and the next count does.
            baseActivity5.cartMenuItem.setIcon(new CartBadgeDrawable(baseActivity5, count.longValue(), CheckoutUtils.canUseCart(baseActivity5.currentUser)));
            return;
        }
        }
    }
}
