package eu.galdarex.bgrouplibrary.fragments;

import app.ui3.AppBroadcastReceiver;
import app.ui3.DepartmentObserver;
import fragmentsupport.MasterFragmentObserver;
import app.ui3.ProgressIndicatorCounter;
import app.ui3.ProgressTrackingTask;
import app.common.ActionCallback;
import contract.MainActivityContract;
import contract.MasterActivityContract;
import app.support.DecoderSupport;
import account.NetPriceConfig;
import errors.ResponseErrorHandler;
import strings.StringHelper;
import dialogs.DialogUtils;
import api.ApiResult;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBinding;

import com.hybris.mobile.lib.http.error.ErrorList;
import com.hybris.mobile.lib.http.utils.ErrorListUtils;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.data.localization.Language;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;
import eu.galdarex.bgrouplibrary.repository.RepositoryError;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base {@link Fragment} class having all basic methods and features to be used when creating
 * new fragments.
 * <p>
 * This fragment contains and handles a full screen progress bar when there are web request in progress.
 */
public abstract class MasterFragment extends DialogFragment {
    /**
     * Static and read once when the class is initialized, so every instance shares the same value
     * until something assigns it.
     */
    public static boolean USE_NET_PRICE = NetPriceConfig.isEnabled();

    /**
     * Uses the runtime subclass name, so each subclass logs under its own tag.
     */
    public final String TAG = getClass().getSimpleName();
    StateListDrawable stateListDrawable = new StateListDrawable();
    /**
     * Each fragment owns one listener, but nested fragments reach the root's instance through
     * getRootRequestListener.
     */
    public final ProgressTrackingTask onSaferRequestListener = new ProgressIndicatorCounter(this);
    protected ViewBinding viewBinding;
    private LiveData mDepartment;


    /**
     * Runs this fragment's hook first, then recurses into every MasterFragment child. Nothing
     * happens for a fragment that is not added, and so nothing happens for its whole subtree.
     */
    public void useNetPriceChanged() {
        if (!isAdded()) {
            return;
        }
        onUseNetPriceChanged();

        // The isAdded check above must stay first, because getChildFragmentManager throws on a
        // fragment that is not attached.
        final List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : childFragments) {
            if (fragment instanceof MasterFragment) {
                ((MasterFragment) fragment).useNetPriceChanged();
            }
        }
    }

    /**
     * Method that is called when Net Price setting changes
     */
    public void onUseNetPriceChanged() {

    }

    /**
     * Same propagation as useNetPriceChanged. Here children are also filtered by isAdded before
     * the call, although the child's own check would return anyway.
     */
    public void networkConnectionChanged(boolean isConnected, boolean isConnectedFast) {
        if (!isAdded()) {
            return;
        }
        onNetworkConnectionChanged(isConnected, isConnectedFast);

        final List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : childFragments) {
            if (fragment instanceof MasterFragment && fragment.isAdded()) {
                ((MasterFragment) fragment).networkConnectionChanged(isConnected, isConnectedFast);
            }
        }
    }

    public void cartChanged() {
        if (!isAdded()) {
            return;
        }
        onCartChanged();

        final List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : childFragments) {
            if (fragment instanceof MasterFragment) {
                ((MasterFragment) fragment).cartChanged();
            }
        }
    }

    /**
     * Unlike the other propagators, the hook runs before the isAdded check, so onLoginChanged
     * fires even on a fragment that is not added. Only the walk over children needs the fragment
     * attached.
     */
    public void onLogin() {
        onLoginChanged();

        if (!isAdded()) {
            return;
        }
        final List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : childFragments) {
            if (fragment instanceof MasterFragment) {
                ((MasterFragment) fragment).onLogin();
            }
        }
    }

    public void onLoginChanged() {

    }

    /**
     * Also ends in onLoginChanged, so subclasses cannot tell login from logout through that hook
     * alone.
     */
    public void onLogout() {
        onLoginChanged();

        if (!isAdded()) {
            return;
        }
        final List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : childFragments) {
            if (fragment instanceof MasterFragment) {
                ((MasterFragment) fragment).onLogout();
            }
        }
    }

    /**
     * Method that is called when the connection status changed
     *
     * @param isConnected     True if there is an active connection
     * @param isConnectedFast True if there is an active fast connection
     */
    public void onNetworkConnectionChanged(boolean isConnected, boolean isConnectedFast) {

    }

    /**
     * Method that is call when cart changes
     */
    public void onCartChanged() {

    }

    /**
     * Method that is called when the back button of the activity it pressed.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onBarrierResult(int requireCode, int resultCode) {
    }

    public int getPageIconResourceSelected() {
        return R.drawable.ic_page_selected;
    }

    public int getPageIconResource() {
        return R.drawable.ic_page;
    }


    /**
     * A resId of 0 skips the lookup and passes null on to tintDrawable.
     */
    public Drawable getPageIconResource(int resId, int color) {
        Context context = getContext();
        Drawable drawable = resId != 0 ? AppCompatResources.getDrawable(context, resId) : null;
        return DecoderSupport.tintDrawable(drawable, color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The selected state must be added before the empty state set. StateListDrawable uses the
        // first matching entry, and the empty set matches every state, so the selected icon would
        // never show if the order were reversed.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                getPageIconResource(getPageIconResourceSelected(), ContextCompat.getColor(getContext(), R.color.tab_icon_selected)));
        stateListDrawable.addState(new int[]{},
                getPageIconResource(getPageIconResource(), ContextCompat.getColor(getContext(), R.color.tab_icon_unselected)));

        // The repository is looked up with the application context, and the observer is bound to
        // the fragment's own lifecycle, not the view's. The observer stays active while the view
        // is destroyed but the fragment is not.
        mDepartment = DepartmentRepository.getInstance(getActivity().getApplicationContext())
                .selectedDepartment;
        mDepartment.observe(this, new MasterFragmentObserver(this, 1));
    }

    public void onDepartmentChanged(@NonNull Department department) {

    }

    @Override
    public void onResume() {
        super.onResume();
        int trackingScreenName = getTrackingScreenName();
        // Tracking only happens when a subclass opts in and returns a positive resource id. With
        // the defaults, nothing is tracked.
        if (isAutoTracking() && trackingScreenName > 0 && getActivity() != null) {
            FirebaseTracking.setScreenFromResource(getContext(), getActivity(), trackingScreenName);
        }
    }

    /**
     * Indicates if this fragment id automatically tracked when the {@link #onResume()} is called
     *
     * @return True if the fragment is auto tracked, false otherwise
     */
    public boolean isAutoTracking() {
        return false;
    }

    /**
     * Gets the name of the fragment to use for tracking it
     *
     * @return The resource id of the name of this fragment
     */
    public int getTrackingScreenName() {
        return 0;
    }

    public boolean hasBadge() {
        return false;
    }

    public LiveData getPageBadgeCount(final Context context) {
        return new MutableLiveData(null);
    }

    public int getEnterAnimation() {
        return 0;
    }

    public int getExitAnimation() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so localization broadcasts only arrive
        // while the fragment is started. Keep these two calls paired.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOnLocalizationReceiver,
                new IntentFilter("action.localization.changed"));
    }

    // localization key of the page title
    public String getPageTitleKey() {
        return "Label";
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment parent = getParentFragment();
        // Applies only when this is an exiting child whose parent is itself being removed.
        if (!enter && parent != null && parent.isRemoving() && preventFragmentExitAnimation()) {
            // Keeps the child fragment visible while the parent is being removed
            Animation doNothingAnim = new AlphaAnimation(1, 1);
            // The duration matches the parent's pending animation, falling back to 250 ms, so the
            // child stays fully opaque until the parent has finished animating out.
            doNothingAnim.setDuration(getNextAnimationDuration(parent, 250L));
            return doNothingAnim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Whether to prevent the default fragment exit animation when the parent is removing its children.
     */
    public boolean preventFragmentExitAnimation() {
        return true;
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, mirroring the registration in onStart.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOnLocalizationReceiver);
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbarDepartmentView(view);
        checkForDuplicateIds(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        // hide fragments progress indicator
        removeProgressIndicator();
    }

    @Override
    public void onDestroy() {
        // clear the fragment's view model store unless the host is being recreated
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            getViewModelStore().clear();
        }
        unDoViewBinding();
        super.onDestroy();
    }

    public void setViewBinding(ViewBinding viewBinding) {
        this.viewBinding = viewBinding;
    }

    public void unDoViewBinding() {
        this.viewBinding = null;
    }

    private void checkForDuplicateIds(View view) {
        checkForDuplicateIds(new HashSet<Integer>(), view);
    }

    private void checkForDuplicateIds(Set<Integer> foundIds, View view) {

    }

    /**
     * Does nothing before the view exists or after it is destroyed.
     */
    public void onLocalizationChanged() {
        View view = getView();
        if (view != null) {
            LocalizationManager.refreshLocalizedViews(view);
        }
    }

    /**
     * Applies the localization settings to the views and their children described in this fragment
     *
     * @param country The {@link Country} currently set in the  settings
     * @param lang    The {@link Language} currently set in the  settings
     */
    public void applyLanguageLocally(Country country, Language lang) {
        final View view = getView();
        if (view != null) {
            LocalizationManager.updateLocalizedViews(view, country.getId(), lang.getId());
        }
    }

    private final BroadcastReceiver mOnLocalizationReceiver = new AppBroadcastReceiver(this, 0);


    public String getPageTitle() {
        return LocalizationManager.localize(getPageTitleKey()).toString();
    }

    /**
     * The id of the view over which the progress fragment is shown
     * when it needs to be shown manually.
     *
     * @return a valid view id in the fragment, or 0 if there is no view.
     */
    public int getContainerId() {
        // May return View.NO_ID when the frame view has no id. showProgressIndicator treats that
        // the same as 0.
        View view = getView();
        if (view != null) {
            return getProgressIndicatorFrameView(view).getId();
        }
        return 0;
    }

    public int getProgressIndicatorLayoutId() {
        return R.layout.progress_indicator;
    }

    public void showProgressIndicator() {
        showProgressIndicator(getContainerId());
    }

    /**
     * Shows the progress fragment over the current fragment
     *
     * @param id - the id of the view to be shown over the fragment (note: not the fragment).
     */
    public void showProgressIndicator(int id) {
        showProgressIndicator(id, 0);
    }

    /**
     * Shows the progress fragment over the current fragment
     *
     * @param id        - the id of the view to be shown over the fragment (note: not the fragment).
     * @param style_res The style of the progress indicator
     */
    public void showProgressIndicator(int id, int style_res) {
        // The tag comes from the runtime class name, e.g. "ProductContentFragment's
        // ProgressFragment". A fragment therefore has at most one indicator in its child manager.
        String tag = createTag();
        // Both 0 and NO_ID mean "use the default container". If that also resolves to 0 or NO_ID,
        // nothing is shown.
        if (id == 0 || id == View.NO_ID) {
            id = getContainerId();
        }
        if (id != 0 && id != View.NO_ID) {
            final FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The indicator is created only once and reused by tag afterwards, so style_res takes
            // effect only on the first call.
            if (fragment == null) {
                fragment = ProgressFragment.create(style_res);
                transaction.add(id, fragment, tag);
            }
            // A newly added fragment is not visible yet and so always reaches show(). An existing
            // visible one just commits the transaction, which then holds no operations.
            if (fragment.isVisible()) {
                commitTransaction(transaction);
                return;
            }
            transaction.show(fragment);
            commitTransaction(transaction);
        }
    }


    private String createTag() {
        return getClass().getSimpleName().concat("'s ProgressFragment");
    }

    /**
     * Hides the progress fragment over the current fragment
     */
    public void hideProgressIndicator() {
        // Guarded because getChildFragmentManager needs the fragment to be attached.
        if (isAdded()) {
            String tag = createTag();
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Hiding keeps the fragment, and its style, in the child manager for reuse.
                // removeProgressIndicator discards it instead.
                transaction.hide(fragment);
                commitTransaction(transaction);
            }
        }
    }

    /**
     * Removes the progress fragment over the current fragment
     */
    public void removeProgressIndicator() {
        if (isAdded()) {
            String tag = createTag();
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                commitTransaction(transaction);
            }
        }
    }

    public void commitTransaction(FragmentTransaction transaction) {
        // These transactions can run after onSaveInstanceState, for example from onPause or from
        // request callbacks. A plain commit would throw there. Losing the change on state restore
        // is accepted.
        transaction.commitAllowingStateLoss();
    }

    public void showErrorDialog(@NonNull RepositoryError error) {
        DialogUtils.showRepositoryError(getContext(), error, null, null);
    }

    public void showErrorDialog(@NonNull RepositoryError error, ActionCallback callback) {
        DialogUtils.showRepositoryError(getContext(), error, null, callback);
    }

    public void showErrorDialog(@NonNull RepositoryError error, final String defaultErrorMessage, ActionCallback callback) {
        DialogUtils.showRepositoryError(getContext(), error, defaultErrorMessage, callback);
    }

    public void showErrorDialog(@NonNull ApiResult result) {
        // result.error is cast to ErrorList. The null default makes the message fall back to the
        // localized common error.
        showErrorDialog((ErrorList) result.error, null);
    }

    /**
     * Shows an error message dialog depending on the errorList passed.
     * If no error message found in the errorList, the defaultErrorMessage is shown.
     *
     * @param errorList           ErrorList instance to generate the error message
     * @param defaultErrorMessage If there's no error message to show, show this message
     */
    public void showErrorDialog(@NonNull ErrorList errorList, String defaultErrorMessage) {
        // Fallback order: the error list's message, then the caller's default, then the localized
        // common message.
        String errorMessage = ErrorListUtils.getErrorMessage(errorList);
        if (StringHelper.isEmpty(errorMessage)) {
            errorMessage = defaultErrorMessage == null ? LocalizationManager.localize("common_error_default_message").toString() : defaultErrorMessage;
        }
        DialogUtils.showMessage(getContext(), errorMessage, null, null);
    }

    public void showErrorDialog(@NonNull ErrorList error) {
        String errorMessage = ErrorListUtils.getErrorMessage(error);
        if (StringHelper.isEmpty(errorMessage)) {
            errorMessage = LocalizationManager.localize("common_error_default_message").toString();
        }
        DialogUtils.showMessage(getContext(), errorMessage, null, null);
    }

    public void showErrorDialog(String message) {
        DialogUtils.showMessage(getContext(), message, null, null);
        // Only this overload also hides the progress indicator.
        hideProgressIndicator();
    }

    public void showErrorDialog(String message, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        DialogUtils.showDialog(getContext(), null, message, positiveClickListener, null, negativeClickListener, null, null, null, null, true);
    }

    public void showErrorDialog(final String title, final String message) {
        DialogUtils.showDialog(getContext(), title, message, null, null, null, null, null, null, null, true);
    }

    /////////////////////////////////////////////
    ///////// PROGRESS INDICATOR ///////////////
    ///////////////////////////////////////////


    private View getProgressIndicatorFrameView(View view) {
        // Nested ScrollViews are unwrapped down to the first descendant that is not a ScrollView.
        // A ScrollView hosts only one direct child, so the progress fragment cannot be added to it
        // directly.
        if (view instanceof ScrollView) {
            return getProgressIndicatorFrameView(((ScrollView) view).getChildAt(0));
        }
        return view;
    }


    /**
     * The layout may omit this view. When it is present, the observer is bound to the view
     * lifecycle and is dropped when the view is destroyed.
     */
    private void initToolbarDepartmentView(View view) {
        DepartmentView toolbarDepartmentView = view.findViewById(R.id.toolbarDepartmentView);
        if (toolbarDepartmentView != null) {
            DepartmentRepository.getInstance(getContext())
                    .selectedDepartment
                    .observe(getViewLifecycleOwner(), new DepartmentObserver(toolbarDepartmentView, 0));
        }
    }

    public MasterFragment getCurrentFragment() {
        return this;
    }


    /**
     * Climbs only through consecutive MasterFragment parents. It stops at the first parent that is
     * not one, even if ancestors further up are.
     */
    public MasterFragment getRootFragment() {
        Fragment parent = getParentFragment();
        if (parent instanceof MasterFragment) {
            return ((MasterFragment) parent).getRootFragment();
        }
        return this;
    }

    public ProgressTrackingTask getRootRequestListener() {
        return getRootFragment().onSaferRequestListener;
    }

    /**
     * Uses the root's listener only while the root counter reports visible, otherwise this
     * fragment's own. The cast holds because onSaferRequestListener is always created as a
     * ProgressIndicatorCounter.
     */
    public ProgressTrackingTask getRootRequestListenerIfShowing() {
        ProgressTrackingTask progressTrackingTask = getRootRequestListener();
        if (!((ProgressIndicatorCounter) progressTrackingTask).visible) {
            return onSaferRequestListener;
        }
        return progressTrackingTask;
    }

    /**
     * Hides the Soft Keyboard associated to the input view
     *
     * @param view The view that the request to hide the soft keyboard is originating from
     */
    public void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideKeyboard(view);
        }
    }

    /**
     * Requires the host activity to be a BaseActivity that implements MasterActivityContract.
     */
    public void startActivityWithAnimation(Intent intent) {
        ((BaseActivity) getMasterActivity()).startActivityWithTransition(intent);
    }

    @Nullable
    public <A> A getSpecificActivity(Class<A> cls) {
        Activity activity = getActivity();
        // Also returns null while the activity is finishing, not only when detached.
        if (activity != null && !activity.isFinishing()) {
            if (cls.isInstance(activity)) {
                @SuppressWarnings("unchecked") A context = (A) activity;
                return context;
            }
        }
        return null;
    }

    public MasterActivityContract getMasterActivity() {
        Activity activity = getActivity();
        if (activity instanceof MasterActivityContract) {
            return (MasterActivityContract) activity;
        }
        return null;
    }

    public MainActivityContract getMainActivity() {
        Activity activity = getActivity();
        if (activity instanceof MainActivityContract) {
            return (MainActivityContract) activity;
        }
        return null;
    }

    public Department getDepartment() {
        // Valid only after onCreate has set mDepartment. Returns null until the repository has
        // emitted a department.
        return (Department) mDepartment.getValue();
    }

    /**
     * Reads the parent's pending animation resource through reflection on a private Fragment
     * field. Any listed failure falls back to defValue, including a resource id of 0, which makes
     * loadAnimation throw NotFoundException.
     */
    private static long getNextAnimationDuration(Fragment fragment, long defValue) {
        try {
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextAnimField.setAccessible(true);
            int nextAnimResource = nextAnimField.getInt(fragment);
            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(),
                    nextAnimResource);

            return (nextAnim == null) ? defValue : nextAnim.getDuration();
        } catch (NoSuchFieldException | IllegalAccessException | Resources.NotFoundException ex) {
            return defValue;
        }
    }

    public void onResumedFromAppBackground() {
        // Do nothing by default
    }

    public void postResponseError(@NonNull ApiResult result) {
        MasterFragment rootFragment = getRootFragment();
        // When the root does not implement ResponseErrorHandler, the result is dropped without any
        // handling.
        if (rootFragment instanceof ResponseErrorHandler)
            ((ResponseErrorHandler) rootFragment).onResponseError(result);
    }


}
