/*
 * Receives app-wide broadcasts for one BaseActivity, with mode choosing the broadcast kind:
 * connectivity, login state, cart change, net-price switch, error dialog, or anything else as a
 * localization refresh. Connectivity and net-price changes are pushed to every attached
 * MasterFragment. The login-state branch resets caches and repositories on both login and logout,
 * adds cart, security-prompt and permission steps on login, and on logout may show the login
 * fragment when the activity's lifecycle flags allow it.
 */
package app.ui4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import app.appcompat.AlertDialogBuilder;
import app.checkout.CallbackReceiver;
import app.common.BaseResponseReceiver;
import app.common.MainApplication;
import androidx.core.content.ContextCompat;
import app.dispatch.TaskRunnable;
import androidx.core.app.ActivityCompat;
import app.util.AppUtils;
import app.widgets.LoadingView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.activities.user.AccountOneTimePasswordActivity;
import eu.galdarex.bgrouplibrary.data.SecurityMeasures;
import eu.galdarex.bgrouplibrary.data.query.SpecificCart;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.repository.OrderRepository;
import eu.galdarex.bgrouplibrary.repository.PromotionRepository;
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository;
import eu.galdarex.bgrouplibrary.repository.UserDataRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.storage.PromotionStorage;

import java.util.List;
import dialogs.DialogUtils;

public final class SessionBroadcastReceiver extends BroadcastReceiver {
    public final int mode;
    public final BaseActivity activity;

    public SessionBroadcastReceiver(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.activity = baseActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        int i;
        int i2 = this.mode;
        BaseActivity baseActivity = this.activity;
        // Shared counter: the loop index in modes 0 and 3, and in mode 1 the flag that picks the
        // delay.
        int i3 = 0;
        switch (i2) {
            case 0:
                // Broadcasts without extras are ignored.
                if (intent.getExtras() != null) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
                    // Connected only when an active network exists and is both available and
                    // connected; no active network counts as offline.
                    boolean connected = activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
                    List fragments = baseActivity.getSupportFragmentManager().getFragments();
                    int size = fragments.size();
                    while (i3 < size) {
                        Object obj = fragments.get(i3);
                        i3++;
                        if (obj instanceof MasterFragment) {
                            ((MasterFragment) obj).networkConnectionChanged(connected, isInitialStickyBroadcast());
                        }
                    }
                    return;
                }
                return;
            case 1:
                // A missing extra counts as logged out.
                boolean booleanExtra = intent.getBooleanExtra("USER_LOGGED_IN", false);
                BaseActivity baseActivity2 = this.activity;
                if (booleanExtra) {
                    // get() can return null, in which case no cart fetch is started but the rest
                    // of the login handling still runs.
                    BaseResponseReceiver baseResponseReceiver = (BaseResponseReceiver) baseActivity2.callbackReference.get();
                    if (baseResponseReceiver != null) {
                        MainApplication.restClient.fetchCart(new CallbackReceiver(3, MainApplication.restClient, baseResponseReceiver), new SpecificCart(), null);
                    }
                    baseActivity2.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("LOGIN_SCREEN_SHOWN", true).apply();
                    baseActivity2.refreshCart();
                    baseActivity2.getContainerId();
                    Fragment loginFragment = baseActivity2.getSupportFragmentManager().findFragmentById(baseActivity2.getContainerId());
                    if (loginFragment instanceof MasterFragment) {
                        ((MasterFragment) loginFragment).onLogin();
                    }
                    // Caches are cleared on login as well as on logout.
                    MainApplication.restClient.clearCaches();
                    User loadUser = AppUtils.loadUser();
                    // The steps below run only for a loaded, non-anonymous user.
                    if (loadUser != null && !loadUser.isAnonymous()) {
                        // A stored 0, the default when the key is missing, means the pop-up has
                        // never been shown.
                        long lastPopUpTime = baseActivity2.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).getLong("SAFETY_OPTIONS_POP_UP", 0L);
                        long currentTimeMillis = System.currentTimeMillis();
                        // The safety options pop-up is shown at most once every 30 days
                        boolean showSafetyPopUp = lastPopUpTime == 0 || lastPopUpTime + 2592000000L < currentTimeMillis;
                        if (showSafetyPopUp) {
                            // The time and the advertised flag are saved before the dialog
                            // appears, so the next 30-day window starts even if the user cancels;
                            // for example, shown at day 0, it can show again on day 31.
                            long currentTimeMillis2 = System.currentTimeMillis();
                            baseActivity2.getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putLong("SAFETY_OPTIONS_POP_UP", currentTimeMillis2).apply();
                            SecurityMeasuresRepository securityMeasuresRepository = baseActivity2.securityMeasuresRepository;
                            SecurityMeasures measures = securityMeasuresRepository.getMeasures(loadUser);
                            measures.setAdvertised(true);
                            securityMeasuresRepository.putMeasures(loadUser, measures);
                            baseActivity2.securityMeasuresRepository.saveMeasures(baseActivity2, loadUser);
                            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(baseActivity2, R.style.AlertDialogTheme);
                            alertDialogBuilder.params.cancelable = true;
                            AlertDialogBuilder titledBuilder = alertDialogBuilder.setTitle(LocalizationManager.localize("settings_local_authentication_title").toString());
                            titledBuilder.params.message = LocalizationManager.localize("local_authentication_message_login_advertise").toString();
                            titledBuilder.setNegativeButtonText(LocalizationManager.localize("common_cancel").toString(), new EmptyDialogClick(0));
                            titledBuilder.setPositiveButtonText(LocalizationManager.localize("common_yes").toString(), new ActionDialogClick(baseActivity2, 0));
                            titledBuilder.showDialog();
                        }
                        // The password change screen opens regardless of whether the pop-up was
                        // shown.
                        if (loadUser.isPasswordMustBeChanged()) {
                            baseActivity2.startActivityWithTransition(new Intent(baseActivity2, AccountOneTimePasswordActivity.class));
                        }
                        baseActivity2.onRegisteredUserLoggedIn();
                        // From API 33, a missing notification permission (result not 0) triggers a
                        // request for the activity's whole permission list, not only that
                        // permission.
                        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(baseActivity2, "android.permission.POST_NOTIFICATIONS") != 0) {
                            ActivityCompat.requestPermissions(baseActivity2, baseActivity2.getPermissions(), baseActivity2.getRequestCode());
                            i = 1;
                        } else {
                            i = 0;
                        }
                        if (showSafetyPopUp || i != 0) {
                            i3 = 1;
                        }
                        // The delay is 4000 ms when the pop-up or a permission prompt appeared,
                        // otherwise 0; a pop-up with notifications already granted still gives
                        // 4000.
                        new Handler().postDelayed(new TaskRunnable(baseActivity2, 29), i3 != 0 ? 4000 : 0);
                        return;
                    }
                    return;
                }
                baseActivity2.getContainerId();
                // Logout path: the current fragment is told first, then caches, the push token,
                // the user and cart are reset.
                Fragment logoutFragment = baseActivity2.getSupportFragmentManager().findFragmentById(baseActivity2.getContainerId());
                if (logoutFragment instanceof MasterFragment) {
                    ((MasterFragment) logoutFragment).onLogout();
                }
                MainApplication.restClient.clearCaches();
                FirebaseMessaging.getInstance().deleteToken();
                MainApplication.restClient.getUser(null, null, null);
                baseActivity2.refreshCart();
                // Address, order and promotion data held by the repositories is emptied and their
                // LiveData set to null.
                UserDataRepository userDataRepository = UserDataRepository.getInstance(baseActivity2.getApplicationContext());
                userDataRepository.addressSetsCache.clear();
                userDataRepository.lastResult.setValue(null);
                userDataRepository.costCenterCache.clear();
                OrderRepository orderRepository = OrderRepository.getInstance(baseActivity2.getApplicationContext());
                orderRepository.listCache.clear();
                orderRepository.orderHistoryCache.clear();
                orderRepository.orderDetailCache.clear();
                orderRepository.liveData.setValue(null);
                PromotionRepository promotionRepository = PromotionRepository.Companion.getFactory().getInstance(baseActivity2.getApplicationContext());
                promotionRepository.getPromotionStorage().reset(promotionRepository.getContext());
                promotionRepository.getPromotionLiveData().setValue(null);
                // The login fragment appears only for a NO_TOKEN broadcast while the activity is
                // started, not stopped, and its state not yet saved.
                if (!intent.hasExtra("NO_TOKEN") || !baseActivity2.started || baseActivity2.stopped || baseActivity2.stateSaved) {
                    return;
                }
                baseActivity2.showLoginFragment(baseActivity2.getLoginSkipListener(), baseActivity2.getLoginResponseReceiver());
                return;
            case 2:
                // The cart is refreshed only when the amount extra is present; onCartChanged runs
                // for every cart broadcast.
                if (intent.hasExtra("BROADCAST_CART_AMOUNT_CHANGED")) {
                    baseActivity.refreshCart();
                }
                baseActivity.onCartChanged();
                return;
            case 3:
                // The net-price switch is pushed to each attached MasterFragment.
                List fragmentList = baseActivity.getSupportFragmentManager().getFragments();
                int size2 = fragmentList.size();
                while (i3 < size2) {
                    Object obj2 = fragmentList.get(i3);
                    i3++;
                    if (obj2 instanceof MasterFragment) {
                        ((MasterFragment) obj2).useNetPriceChanged();
                    }
                }
                return;
            case 4:
                String stringExtra = intent.getStringExtra("BROADCAST_ERROR");
                String stringExtra2 = intent.getStringExtra("BROADCAST_CALL");
                // Both buttons get a handler built from the same call string, told apart by index
                // 0 and 1.
                DialogUtils.showErrorDialog(baseActivity, stringExtra, new CartDialogClick(stringExtra2, 0), new CartDialogClick(stringExtra2, 1));
                return;
            default:
                BaseActivity baseActivity3 = this.activity;
                // The loading view refreshes only if the found view is a LoadingView, and
                // localized texts are reapplied only when a content view exists.
                View findViewById = baseActivity3.findViewById(R.id.dialog_loading_view);
                if (findViewById instanceof LoadingView) {
                    ((LoadingView) findViewById).refresh();
                }
                View view = baseActivity3.contentView;
                if (view != null) {
                    LocalizationManager.refreshLocalizedViews(view);
                    return;
                }
                return;
        }
    }
}
