/*
 * Abstract base for the screens: it tries to lock portrait orientation, wires broadcast receivers
 * and observers across the lifecycle, and hosts fragments in the container a subclass names
 * through getContainerId. Fragments are shown, replaced and looked up by tag, and
 * currentFragmentTag remembers the last one. Progress overlays use a tag built from the caller's
 * tag, so show and hide find the same instance. A barrier-protected navigation can be parked in
 * pendingIntent until a PIN screen returns, and onActivityResult also hands barrier results to
 * every top-level MasterFragment. The options menu carries a cart item whose badge follows the
 * shared cart amount, and small overridable hooks let subclasses adjust menus, login, screen
 * tracking and Up handling.
 */
package eu.galdarex.bgrouplibrary.activities;

import android.content.Context;
import app.util.AppUtils;

import intents.IntentProcessor;

import app.listeners.ActionCallback;

import modes.UserModeRules;

import navigation.FragmentEntry;
import app.ui3.DepartmentObserver;

import app.ui4.DialogClick;
import app.ui4.DialogClickListener;
import app.ui4.FirebaseTokenReceiver;
import app.ui4.PermissionActivity;
import app.ui4.SessionBroadcastReceiver;
import app.ui4.StateObserver;

import app.checkout.SwitchRunnable;

import contracts.ScreenContract;

import app.badge.CartBadgeDrawable;
import app.common.CheckoutUtils;
import app.common.MainApplication;
import app.common.ProfileMode;
import app.handlers.OnClickDispatcher;
import app.appcompat.AlertDialogBuilder;
import app.cart.helpers.CartViewUtilsKtKt;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.scanner.InventoryScannerDetailActivity;
import eu.galdarex.bgrouplibrary.activities.scanner.ScanReportActivity;
import eu.galdarex.bgrouplibrary.activities.scanner.ScannerActivity;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.fragments.ProgressFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.fragments.login.LoginFragment;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.CartModificationDisplayer;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

import app.common.BaseResponseReceiver;
import app.checkout.CallbackReceiver;
import eu.galdarex.bgrouplibrary.data.query.SpecificCart;
import session.ActivityState;
import session.RequestCodeGenerator;
import session.SessionManager;

import account.UserPrefsViewModel;

import app.fetch2.AppViewModel;

import sync.SyncManager;

import dialogs.DialogBroadcastHelper;
import dialogs.DialogUtils;
import eu.galdarex.bgrouplibrary.repository.RepositoryError;

import androidx.viewbinding.ViewBinding;

import host.ActivityHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends PermissionActivity implements ScreenContract, ActivityHost, contract.MainActivityContract, contract.MasterActivityContract {
	/**
	 * Drawn once from RequestCodeGenerator when the class initialises, so every subclass reports
	 * the same permission request code through getPermissionRequestCode.
	 */
	public static final int PERMISSION_REQUEST_CODE = RequestCodeGenerator.next();
	public ViewBinding backgroundHelper;
	/**
	 * Written by showFragment and replaceFragment and read by getCurrentFragment. It is null until
	 * one of them has run.
	 */
	public String currentFragmentTag;
	public SecurityMeasuresRepository securityMeasuresRepository;
	public LoginFragment loginFragment;
	public CartModificationDisplayer navigationHelper;
	public DialogBroadcastHelper dialogHelper;
	public AppViewModel appViewModel;
	public MenuItem cartMenuItem;
	/**
	 * Set in onCreate to MainApplication.cartAmount. onCreateOptionsMenu reads its value as a Long
	 * item count and attaches cartObserver with observeForever, which is not tied to the
	 * lifecycle, so onDestroy must remove it.
	 */
	public MutableLiveData cartLiveData;
	public String entryOrigin;
	/**
	 * Holds the ActionCallback created in onCreate through a WeakReference only.
	 */
	public WeakReference callbackReference;
	public View contentView;
	/**
	 * Parked by startActivityRequiringPin while the PIN screen runs. onActivityResult starts it on
	 * success and clears it on every 3459 result.
	 */
	public Intent pendingIntent = null;
	public final StateObserver cartObserver = new StateObserver(this, 3);
	/**
	 * Lifetimes of the receivers below: connectivity, loginStatus, cart, firebaseToken and
	 * netPrice from onCreate to onDestroy, errorDialogReceiver from onResume to onPause, and
	 * localizationReceiver from onStart to onStop. Only connectivityReceiver is registered with
	 * the system; the others go through LocalBroadcastManager.
	 */
	public final SessionBroadcastReceiver connectivityReceiver = new SessionBroadcastReceiver(this, 0);
	public final SessionBroadcastReceiver loginStatusReceiver = new SessionBroadcastReceiver(this, 1);
	public final SessionBroadcastReceiver cartReceiver = new SessionBroadcastReceiver(this, 2);
	public final FirebaseTokenReceiver firebaseTokenReceiver = new FirebaseTokenReceiver(0);
	public final SessionBroadcastReceiver netPriceReceiver = new SessionBroadcastReceiver(this, 3);
	public final SessionBroadcastReceiver errorDialogReceiver = new SessionBroadcastReceiver(this, 4);
	public final SessionBroadcastReceiver localizationReceiver = new SessionBroadcastReceiver(this, 5);
	/**
	 * Captured once when the activity is constructed. showLogoutDialog reads AppUtils.loadUser() again
	 * instead.
	 */
	public User currentUser = AppUtils.loadUser();
	/**
	 * Set by onNewIntent and read and reset by onResume, so a shortcut intent is handled once per
	 * delivery and not a second time when the activity resumes.
	 */
	public boolean newIntentHandled = false;
	/**
	 * Simple name of the runtime subclass, not of BaseActivity. onRequestCompleted uses it as the
	 * progress tag.
	 */
	public final String className = getClass().getSimpleName();
	public final ActivityState activityState = new ActivityState();

	/**
	 * These flags are inherited from PermissionActivity. showFragment and replaceFragment refuse
	 * to commit while stateSaved or destroyed is true, so both start out false.
	 */
	public BaseActivity() {
		started = false;
		stateSaved = false;
		destroyed = false;
		permissionsRequested = false;
		firstStart = true;
	}

	public static boolean isSpecialUserMode() {
		// the stored user mode is loaded lazily on first access
		ProfileMode userMode = AppUtils.currentUserMode();
		// True for TSS_MODE or for any mode that UserModeRules.isAdditionalMode accepts. Unlike
		// isLoggedInSpecialMode, it needs no instance and ignores whether a user is loaded.
		return userMode == ProfileMode.TSS_MODE || UserModeRules.isAdditionalMode(userMode);
	}

	public boolean showsCartMenu() {
		// Because this is an instanceof test, CheckoutActivity and any subclass of it get no cart
		// menu unless they override this.
		return !(this instanceof CheckoutActivity);
	}

	public final void showLoginFragment(View.OnClickListener onClickListener, BaseResponseReceiver responseReceiver) {
		// The previous login fragment's response receiver is detached first, so an older dialog
		// can no longer deliver a login result to the caller of this call.
		LoginFragment loginFragment = this.loginFragment;
		if (loginFragment != null) {
			loginFragment.setResponseReceiver(null);
		}
		// A fresh fragment is built on every call. Both arguments may be null, as the menu path
		// through item 123 passes.
		LoginFragment loginFragment2 = new LoginFragment();
		this.loginFragment = loginFragment2;
		loginFragment2.setOnLoginSkipClickListener(onClickListener);
		this.loginFragment.setResponseReceiver(responseReceiver);
		this.loginFragment.show(getSupportFragmentManager(), LoginFragment.TAG);
	}

	/**
	 * The tag "<tag>'s ProgressFragment" must match the one built in hideProgressFragment. A containerId
	 * of 0 selects the activity's default container. An existing hidden progress fragment is
	 * reused, so repeated calls never stack a second one.
	 */
	public final void showProgressFragment(int containerId, int progressType, String tag) {
		getContainerId();
		// For example, tag "CartFragment" yields "CartFragment's ProgressFragment".
		String progressTag = tag + "'s ProgressFragment";
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(progressTag);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Absent: create and add. Present but hidden: show. Present and visible: the transaction
		// is committed empty. commitAllowingStateLoss lets this run even after
		// onSaveInstanceState.
		if (fragment == null) {
			Fragment progressFragment = ProgressFragment.create(progressType);
			if (containerId == 0) {
				containerId = getContainerId();
			}
			transaction.add(containerId, progressFragment, progressTag);
		} else if (fragment.isHidden()) {
			transaction.show(fragment);
		}
		transaction.commitAllowingStateLoss();
	}

	public boolean showsBaseMenu() {
		return !(this instanceof CheckoutActivity);
	}

	public final void startActivityWithTransitionForResult(Integer requestCode, Intent intent) {
		// requestCode is unboxed here, so it must not be null.
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_push_in, R.anim.activity_push_out);
	}

	public final void startActivityWithTransition(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.activity_push_in, R.anim.activity_push_out);
	}

	public final void startActivityRequiringPin(User user, Intent intent, int barrier, String title) {
		// The target starts at once for a missing or anonymous user, a barrier of -1, a user
		// without a PIN, or a barrier that is not enabled. For example, a user with a PIN and
		// barrier 5 enabled goes to the PIN screen instead.
		if (user == null || user.isAnonymous() || barrier == -1 || !this.securityMeasuresRepository.getMeasures(user).hasPin() || !this.securityMeasuresRepository.getMeasures(user).isBarrierEnabled(barrier)) {
			startActivityWithTransition(intent);
		} else {
			// the intent is started once the PIN has been confirmed
			this.pendingIntent = intent;
			// Request code 3459 is the value onActivityResult checks to release pendingIntent.
			startActivityWithTransitionForResult(3459, PinActivity.createIntent(this, user, title, 2, 2));
		}
	}

	@Override
	public String[] getRequiredPermissions() {
		// POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, nothing is
		// requested.
		if (Build.VERSION.SDK_INT >= 33) {
			return new String[]{"android.permission.POST_NOTIFICATIONS"};
		}
		return new String[0];
	}

	@Override
	public int getPermissionRequestCode() {
		return PERMISSION_REQUEST_CODE;
	}

	/**
	 * The three permission outcomes are empty hooks for subclasses to override.
	 */
	@Override
	public void onPermissionsGranted() {
	}

	@Override
	public void onPermissionsDenied() {
	}

	@Override
	public void onPermissionsPermanentlyDenied() {
	}

	public void updateToolbarUserMode(ProfileMode userMode) {
		// The same R.id.cart_view is cast to Toolbar in onStart. It is null when the layout has no
		// such view, and then nothing changes.
		AdvancedToolbar advancedToolbar = (AdvancedToolbar) findViewById(R.id.cart_view);
		if (advancedToolbar != null) {
			advancedToolbar.setUserMode(userMode);
		}
	}

	public void onCartChanged() {
		// Rebuilds the options menu so the cart item's enabled state and badge are computed again.
		supportInvalidateOptionsMenu();
		// Only fragments of the activity's own manager are notified. Child fragments nested inside
		// them are not reached here.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MasterFragment) {
				((MasterFragment) fragment).cartChanged();
			}
		}
	}

	/**
	 * If no department is marked as own, null is passed to fetchDepartmentData.
	 */
	public final void selectOwnDepartment() {
		// The first department flagged as own wins. Later matches are never looked at.
		DepartmentRepository departmentRepository = DepartmentRepository.getInstance(this);
		ArrayList arrayList = departmentRepository.departments;
		Department department = null;
		Iterator it = arrayList.iterator();
		while (true) {
			if (!it.hasNext()) {
				break;
			}
			Department department2 = (Department) it.next();
			if (department2.isOwnDepartment()) {
				department = department2;
				break;
			}
		}
		// The request runs for the chosen department, or null, and its result reaches the observer
		// only while this activity's lifecycle is active.
		departmentRepository.fetchDepartmentData(this, department).observe(this, new app.ui4.DepartmentObserver(this, 0));
	}

	public final Fragment showFragment(Class cls, Bundle bundle, String tag) {
		getContainerId();
		// Committing after state is saved or after destroy would throw IllegalStateException, so
		// the call returns null instead.
		if (stateSaved || destroyed) {
			cls.getSimpleName();
			return null;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (tag == null) {
			// Without an explicit tag, the class's simple name becomes the tag, so a second call
			// for the same class finds the existing instance.
			tag = cls.getSimpleName();
		}
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (fragment == null) {
			// Arguments are applied only to a new instance. A reused fragment keeps the bundle it
			// was created with.
			fragment = AppUtils.instantiateFragment(this, cls.getName());
			fragment.setArguments(bundle);
			// cls must name a MasterFragment subclass, because its enter and exit animations are
			// read through this cast.
			MasterFragment masterFragment = (MasterFragment) fragment;
			transaction.setCustomAnimations(masterFragment.getEnterAnimation(), masterFragment.getExitAnimation(), 0, 0);
			transaction.add(getContainerId(), fragment, tag);
			transaction.commit();
		} else if (fragment.isHidden()) {
			MasterFragment masterFragment2 = (MasterFragment) fragment;
			transaction.setCustomAnimations(masterFragment2.getEnterAnimation(), masterFragment2.getExitAnimation(), 0, 0);
			transaction.show(fragment);
			transaction.commit();
		}
		// Reached for new, re-shown and already visible fragments alike, so the returned fragment
		// always becomes the current one.
		this.currentFragmentTag = fragment.getTag();
		return fragment;
	}

	public void hideKeyboard(View view) {
		// With no view given, the focused view's window token is used. If nothing has focus, the
		// keyboard is left alone.
		if (view == null) {
			view = getCurrentFocus();
		}
		if (view != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public int getDefaultMenuResId() {
		// Passed to CartModificationDisplayer in onCreate. 0 means no menu resource.
		return 0;
	}

	/**
	 * Container for showFragment and replaceFragment, and the fallback for showProgressFragment
	 * when it is given 0.
	 */
	public abstract int getContainerId();

	public Fragment getCurrentFragment() {
		// Null when currentFragmentTag is unset or its fragment was removed.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(this.currentFragmentTag);
		if (fragment == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			int count = fragmentManager.getBackStackEntryCount();
			// This fallback only finds a fragment whose tag equals the name of the top back stack
			// entry. Otherwise the result is null.
			if (count > 0) {
				// fall back to the fragment of the topmost back stack entry
				fragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
			}
		}
		return fragment;
	}

	/**
	 * Called by the request callback this activity holds (ActionCallback kind 4) when its request
	 * is done: the progress shown under the activity's class name goes away.
	 */
	public void onRequestCompleted() {
		// Matches the tag a subclass used with showProgressFragment(…, className).
		hideProgressFragment(className);
	}

	public BaseResponseReceiver getLoginResponseReceiver() {
		// Default for subclasses: no login response receiver.
		return null;
	}

	public View.OnClickListener getLoginSkipListener() {
		return null;
	}

	/**
	 * onResume passes this value to FirebaseTracking as the string resource of the screen name.
	 * The default 0 means nothing is tracked.
	 */
	public int getErrorDialogCode() {
		return 0;
	}

	public final void checkMigrationFlow() {
		User user = this.currentUser;
		// Runs on every onResume, so the dialog comes back each time the screen resumes while the
		// user is flagged. It checks the user captured at construction.
		if (user != null && user.hasToFollowMigrationFlow()) {
			DialogClick positiveClick = new DialogClick(this, 2);
			DialogClick negativeClick = new DialogClick(this, 3);
			DialogUtils.showDialog(this, LocalizationManager.localize("project_b_dialog_title").toString(), LocalizationManager.localize("project_b_dialog_message").toString(), positiveClick, LocalizationManager.localize("project_b_dialog_positive_label").toString(), negativeClick, LocalizationManager.localize("common_sidemenu_logout").toString(), null, null, null, false);
		}
	}

	/**
	 * Any other request code goes to the parent class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 3459 matches the PIN screen started by startActivityWithPin. The parked
		// intent starts only when the result code is RESULT_OK, and it is cleared on every result, so a
		// cancelled PIN drops the navigation for good.
		if (requestCode == 3459) {
			if (resultCode == RESULT_OK && this.pendingIntent != null) {
				startActivityWithTransition(this.pendingIntent);
			}
			this.pendingIntent = null;
		} else if (requestCode == 3460) {
			// For 3460, the original request code travels back inside the result intent. A missing
			// intent or extra gives -1, which is forwarded to every MasterFragment unchanged.
			dispatchBarrierResult(intent != null ? intent.getIntExtra("extra.request.code", -1) : -1, resultCode);
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		Fragment currentFragment = getCurrentFragment();
		// The current MasterFragment gets the first chance: returning true consumes the press.
		// Otherwise the default back runs and the pop animation plays.
		if (!(currentFragment instanceof MasterFragment) || !((MasterFragment) currentFragment).onBackPressed()) {
			super.onBackPressed();
			overridePendingTransition(R.anim.activity_pop_in, R.anim.activity_pop_out);
		}
	}

	/**
	 * Runs after each setContentView, so contentView is reassigned to the newest content root
	 * every time.
	 */
	@Override
	public final void onContentChanged() {
		// ignore touches while another window covers this one
		(this.contentView = findViewById(android.R.id.content)).setFilterTouchesWhenObscured(true);
	}

	@Override
	public void onCreate(Bundle bundle) {
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (IllegalStateException e) {
			// the orientation cannot be fixed for this activity
		}
		// This callback is reachable from the activity only through callbackReference.
		ActionCallback activityCallback = new ActionCallback(this, 4);
		this.callbackReference = new WeakReference(activityCallback);
		// The connectivity receiver is registered with the system, not with LocalBroadcastManager, so it
		// must be removed with unregisterReceiver. Receivers registered here are removed in
		// onDestroy, the one in onResume in onPause, and the one in onStart in onStop. Each pair
		// must use the same field instance.
		registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
		broadcasts.registerReceiver(this.loginStatusReceiver, new IntentFilter("BROADCAST_LOG_STATUS_CHANGED"));
		broadcasts.registerReceiver(this.cartReceiver, new IntentFilter("BROADCAST_CART_CHANGED"));
		broadcasts.registerReceiver(this.firebaseTokenReceiver, new IntentFilter("BROADCAST_FIREBASE_TOKEN"));
		broadcasts.registerReceiver(this.netPriceReceiver, new IntentFilter("BROADCAST_USE_NET_PRICE_CHANGED"));
		// The preferences and the session state are observed with this activity as lifecycle
		// owner.
		new UserPrefsViewModel(getApplicationContext()).observe(this, new StateObserver(this, 2));
		SessionManager.session.stateData.observe(this, new app.ui4.DepartmentObserver(this, 1));
		this.securityMeasuresRepository = SecurityMeasuresRepository.getInstance(this);
		// getDefaultMenuResId is already dispatched to the subclass here, since construction has
		// finished.
		this.navigationHelper = new CartModificationDisplayer(this, getSupportFragmentManager(), getDefaultMenuResId());
		appViewModel = new AppViewModel(getApplication());
		this.dialogHelper = new DialogBroadcastHelper(this);
		// The launch intent is processed here. Later intents to a running instance go through
		// onNewIntent.
		IntentProcessor.process(this, getIntent());
		Intent intent = getIntent();
		// Null when there is no intent, no extras or no "ENTRY_ORIGIN" key.
		this.entryOrigin = (intent == null || intent.getExtras() == null) ? null : intent.getExtras().getString("ENTRY_ORIGIN", null);
		this.cartLiveData = MainApplication.cartAmount;
		// The parent's onCreate runs only after every receiver, view model and helper above
		// exists.
		super.onCreate(bundle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both menus inflate into the same Menu, so a subclass can keep either, both or neither
		// through the two shows… hooks.
		if (showsBaseMenu()) {
			getMenuInflater().inflate(R.menu.menu_main, menu);
		}
		if (showsCartMenu()) {
			getMenuInflater().inflate(R.menu.menu_cart, menu);
			MenuItem findItem = menu.findItem(R.id.action_show_checkout);
			this.cartMenuItem = findItem;
			// Uses currentUser from construction. A null cart value is drawn as 0; for example, an
			// amount of 3 shows a badge of 3, greyed when the cart is disabled.
			boolean enabled = CheckoutUtils.canUseCart(this.currentUser);
			findItem.setEnabled(enabled);
			this.cartMenuItem.setIcon(new CartBadgeDrawable(this, this.cartLiveData.getValue() == null ? 0L : (Long) this.cartLiveData.getValue(), enabled));
			this.cartLiveData.observeForever(this.cartObserver);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// Undoes onCreate's registrations with the same instances, the system one through
		// unregisterReceiver and the others through LocalBroadcastManager.
		unregisterReceiver(this.connectivityReceiver);
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
		broadcasts.unregisterReceiver(this.loginStatusReceiver);
		broadcasts.unregisterReceiver(this.cartReceiver);
		broadcasts.unregisterReceiver(this.firebaseTokenReceiver);
		broadcasts.unregisterReceiver(this.netPriceReceiver);
		// Drops the binding so its views are not held after destroy.
		this.backgroundHelper = null;
		LoginFragment loginFragment = this.loginFragment;
		if (loginFragment != null) {
			loginFragment.setResponseReceiver(null);
		}
		// View models are cleared only when the activity really ends. On a configuration change
		// they survive into the new instance.
		if (!isChangingConfigurations()) {
			getViewModelStore().clear();
		}
		// Needed because observeForever keeps the observer until it is removed by hand.
		this.cartLiveData.removeObserver(this.cartObserver);
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// super.onNewIntent does not replace getIntent(). This is why the new intent is handled
		// here and the flag keeps onResume from handling the old launch intent again.
		CartViewUtilsKtKt.handleShortcutIntent(intent, this);
		this.newIntentHandled = true;
		IntentProcessor.process(this, intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int itemId = menuItem.getItemId();
		// For this item id, isHomeHandled can take over in a subclass. The activity finishes
		// otherwise.
		if (itemId == 16908332) {
			if (!isHomeHandled()) {
				onNavigateBack();
			}
			return true;
		} else if (itemId == R.id.action_show_checkout) {
			startActivityWithTransition(new Intent(this, CheckoutActivity.class));
			return true;
		} else if (itemId == R.id.action_search) {
			startActivity(new Intent(this, SearchActivity.class));
			return true;
		} else if (itemId == R.id.action_scan_report) {
			// The scanner is opened with SCANNING_MODE 1.
			startActivity(new Intent(this, ScannerActivity.class).putExtra("SCANNING_MODE", 1));
			return true;
		} else if (itemId == R.id.action_report) {
			startActivity(new Intent(this, ScanReportActivity.class));
			return true;
		} else if (itemId == R.id.action_scanner_detail) {
			startActivityWithTransition(new Intent(this, InventoryScannerDetailActivity.class));
			return true;
		} else if (itemId == 123) {
			// Items 123 and 1234 are matched by raw id. 123 opens the login dialog with no skip
			// listener or receiver, and 1234 asks for logout with confirmation.
			showLoginFragment(null, null);
			return true;
		} else if (itemId == 1234) {
			showLogoutDialog(false);
			return true;
		} else {
			return super.onOptionsItemSelected(menuItem);
		}
	}

	@Override
	public void onPause() {
		// Error and show-dialog broadcasts are unregistered, so such dialogs appear only while the
		// activity is resumed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.errorDialogReceiver);
		DialogBroadcastHelper dialogHelper = this.dialogHelper;
		// The helper registered its receiver with its own activity as context, so it is
		// unregistered through that same context.
		LocalBroadcastManager.getInstance(dialogHelper.activity).unregisterReceiver(dialogHelper.receiver);
		super.onPause();
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		super.onPostCreate(bundle);
		DepartmentView departmentView = (DepartmentView) findViewById(R.id.department_view);
		if (departmentView != null) {
			// Only layouts that contain a department view observe the selected department. The
			// observer is tied to this activity's lifecycle.
			DepartmentRepository.getInstance(this).selectedDepartment.observe(this, new DepartmentObserver(departmentView, 1));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on every resume so the cart item reflects any change made while the activity was
		// away.
		supportInvalidateOptionsMenu();
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
		// Paired with the unregister in onPause.
		broadcasts.registerReceiver(this.errorDialogReceiver, new IntentFilter("BROADCAST_ERROR_DIALOG"));
		int screenNameResource = getErrorDialogCode();
		// The default of 0 means no screen name. Only a positive string resource id is tracked.
		if (screenNameResource > 0) {
			FirebaseTracking.INSTANCE.setScreenFromResource(this, this, screenNameResource);
		}
		DialogBroadcastHelper dialogHelper = this.dialogHelper;
		LocalBroadcastManager dialogBroadcasts = LocalBroadcastManager.getInstance(dialogHelper.activity);
		dialogBroadcasts.registerReceiver(dialogHelper.receiver, new IntentFilter("BROADCAST_SHOW_DIALOG"));
		// the intent has already been handled in onNewIntent
		if (!this.newIntentHandled) {
			CartViewUtilsKtKt.handleShortcutIntent(getIntent(), this);
		}
		// Reset after each resume, so the next resume without a new intent handles getIntent()
		// again.
		this.newIntentHandled = false;
		checkMigrationFlow();
	}

	@Override
	public void onStart() {
		super.onStart();
		Toolbar cartToolbar = (Toolbar) findViewById(R.id.cart_view);
		if (cartToolbar != null) {
			// a logo description is set temporarily to find the logo view by its text
			boolean empty = TextUtils.isEmpty(cartToolbar.getLogoDescription());
			// For example, a toolbar without a logo description temporarily gets
			// "logoContentDescription". findViewsWithText with flag 2
			// (FIND_VIEWS_WITH_CONTENT_DESCRIPTION) then finds the logo view, and the description
			// is set back to null.
			String valueOf = String.valueOf(!empty ? cartToolbar.getLogoDescription() : "logoContentDescription");
			cartToolbar.setLogoDescription(valueOf);
			ArrayList<View> arrayList = new ArrayList<>();
			cartToolbar.findViewsWithText(arrayList, valueOf, 2);
			View view = (arrayList.isEmpty() ? null : arrayList.get(0));
			if (empty) {
				cartToolbar.setLogoDescription(null);
			}
			if (view != null) {
				view.setOnClickListener(new OnClickDispatcher(this, 8));
			}
		}
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
		broadcasts.registerReceiver(this.localizationReceiver, new IntentFilter("action.localization.changed"));
		// The toolbar mode is read fresh on every start, so a mode changed on another screen shows
		// when this one comes back.
		updateToolbarUserMode(AppUtils.currentUserMode());
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.localizationReceiver);
		// Drops the shown cart message and its pending hide, so no runnable fires while the activity is stopped.
		this.navigationHelper.removeBindeFragment();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// FLAG_SECURE is lifted once focus returns, so screenshots and screen capture work
			// again while the window is focused.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		} else {
			// keep the content secure while the window is not focused
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public final void hideProgressFragment(String tag) {
		// Built exactly as in showProgressFragment, so the same caller tag hides the overlay that
		// call added.
		String progressTag = tag + "'s ProgressFragment";
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(progressTag);
		FragmentManager childFragmentManager = null;
		Fragment progressFragment = null;
		// An activity-level overlay is removed, not hidden, so the next showProgressFragment
		// creates a new one.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
			return;
		}
		// otherwise the progress may belong to the current fragment
		Fragment currentFragment = getCurrentFragment();
		if (currentFragment != null) {
			if (currentFragment.isAdded()) {
				childFragmentManager = currentFragment.getChildFragmentManager();
			} else {
				// A current fragment that is not added has no usable child manager, so the
				// activity's manager is searched instead.
				childFragmentManager = getSupportFragmentManager();
			}
			progressFragment = childFragmentManager.findFragmentByTag(progressTag);
			// From here on, currentFragment refers to the progress fragment, and the check below
			// hides it synchronously.
			currentFragment = progressFragment;
		}
		if (currentFragment != null && currentFragment.isAdded()) {
			FragmentTransaction transaction2 = childFragmentManager.beginTransaction();
			transaction2.hide(progressFragment);
			transaction2.commitNowAllowingStateLoss();
		}
	}

	/**
	 * A failed request's error in a dialog: its own message, else defaultMessage, else the common
	 * error text; the callback learns how the dialog was closed.
	 */
	public final void handleError(RepositoryError error, String defaultMessage, app.common.ActionCallback callback) {
		// Everything is delegated to DialogUtils. The callback is forwarded so the caller can
		// react when the dialog closes.
		DialogUtils.showRepositoryError(this, error, defaultMessage, callback);
	}

	/**
	 * A failed load reported with its HTTP status code and message: the message in an error dialog.
	 */
	public final void handleError(int code, String message) {
		// Only the message reaches the dialog, with no RepositoryError and no callback.
		DialogUtils.showRepositoryError(this, null, message, null);
	}

	public final boolean isLoggedInSpecialMode() {
		// Stricter than isSpecialUserMode: it needs a user captured at construction and accepts
		// only TSS_MODE.
		if (this.currentUser != null) {
			if (AppUtils.currentUserMode() == ProfileMode.TSS_MODE) {
				return true;
			}
		}
		return false;
	}

	public final void showLogoutDialog(boolean skipConfirmation) {
		// The user is read again here, not taken from currentUser, so a login after construction
		// is seen.
		User user = AppUtils.loadUser();
		// Confirmation is asked only when it is not skipped and the user has a PIN. The positive
		// button gets the user to act on, and the negative one is handled by DialogClick kind 4.
		if (!skipConfirmation && user != null && this.securityMeasuresRepository.getMeasures(user).hasPin()) {
			// ask before the local authentication is removed
			AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.AlertDialogTheme);
			builder.params.cancelable = false;
			builder.setTitle(LocalizationManager.localize("settings_local_authentication_title").toString()).params.message = LocalizationManager.localize("local_authentication_message_logout_remove").toString();
			builder.setPositiveButton(LocalizationManager.localize("common_yes").toString(), new DialogClickListener(0, this, user));
			builder.setNegativeButton(LocalizationManager.localize("common_no").toString(), new DialogClick(this, 4));
			builder.show();
			return;
		}
		// Without a PIN, or when skipped, logout is broadcast at once.
		MainApplication.broadcastLogout();
	}

	public final void dispatchBarrierResult(int requestCode, int resultCode) {
		// Every top-level MasterFragment receives the result, so each must check whether the
		// request code is its own.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MasterFragment) {
				((MasterFragment) fragment).onBarrierResult(requestCode, resultCode);
			}
		}
	}

	public boolean isHomeHandled() {
		// Default: Up is never handled here, so onOptionsItemSelected calls onNavigateBack.
		return false;
	}

	/** Up was pressed and isHomeHandled left it to the activity: by default it finishes. */
	public void onNavigateBack() {
		finish();
	}

	public void refreshData() {
		SalesCompany company = CompanyRepository.getInstance(this).getCompany();
		// Each call starts a new background thread for the company.
		new Thread(new SwitchRunnable(company, 15)).start();
		// The sync starts only when a REST client exists and a user is logged in.
		if (MainApplication.restClient != null && MainApplication.isUserLoggedIn()) {
			SyncManager.start();
		}
	}

	/**
	 * Called once the sales company has been synced; a screen that shows its data loads them again.
	 */
	public void syncSalesCompany() {
	}

	/**
	 * Loads the current cart again; its answer updates the cart amount and so the cart badge.
	 */
	public void refreshCart() {
		// Unlike refreshData, this does not check restClient, so it must already be set.
		MainApplication.restClient.fetchCart(new CallbackReceiver(3, MainApplication.restClient, null), new SpecificCart(), null);
	}

	/**
	 * After a registered user logged in, the company and the user's synced data are loaded again.
	 */
	public void onRegisteredUserLoggedIn() {
		refreshData();
	}

	public void refreshToolbarUserMode() {
		// Same path as onStart, for callers that change the mode while the activity is running.
		updateToolbarUserMode(AppUtils.currentUserMode());
	}

	public final void hideSuggestionsFragment() {
		// A plain commit is used, so this must run before the state is saved or it throws
		// IllegalStateException.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("SuggestionsFragment");
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(fragment);
			transaction.commit();
		}
	}

	public final void replaceFragment(FragmentEntry fragmentEntry, boolean forward) {
		getContainerId();
		// Same guard as showFragment: no transaction after state is saved or after destroy.
		if (stateSaved || destroyed) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		String tag = fragmentEntry.tag;
		if (tag == null) {
			tag = fragmentEntry.fragmentClass.getSimpleName();
		}
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = AppUtils.instantiateFragment(this, fragmentEntry.fragmentClass.getName());
		}
		// Arguments are set on the reused fragment as well as on a new one.
		fragment.setArguments(fragmentEntry.arguments);
		// An already added fragment is left untouched: no transaction, and currentFragmentTag
		// keeps its value.
		if (!fragment.isAdded()) {
			// CheckoutActivity keeps a direct reference to the cart fragment it is about to host.
			if ((this instanceof CheckoutActivity) && (fragment instanceof CartFragment)) {
				((CheckoutActivity) this).cartFragment = (CartFragment) fragment;
			}
			// The transaction is committed under the same tag used for the lookup, and currentFragmentTag
			// is set before the commit so getCurrentFragment finds it.
			this.currentFragmentTag = tag;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// forward slides in with the push animations, and false with the pop animations.
			if (forward) {
				transaction.setCustomAnimations(R.anim.activity_push_in, R.anim.activity_push_out, R.anim.activity_pop_in, R.anim.activity_pop_out);
			} else {
				transaction.setCustomAnimations(R.anim.activity_pop_in, R.anim.activity_pop_out, R.anim.activity_push_in, R.anim.activity_push_out);
			}
			// replace removes every fragment currently in the container before adding this one.
			transaction.replace(getContainerId(), fragment, this.currentFragmentTag);
			transaction.commit();
		}
	}

	public final ActionBar setupToolbar() {
		// Null when no support action bar is set. The caller gets that null back.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(true);
			// The country code is read on every setup, so the logo follows the current country.
			String countryCode = CountryLanguageRepository.getInstance(this).getCountryCode(this);
			// Only the country code "BIS" gets the first logo. A null code gets the other one.
			actionBar.setLogo(countryCode != null && countryCode.equals("BIS") ? R.drawable.logo_bis : R.drawable.logo_bti);
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		return actionBar;
	}
}
