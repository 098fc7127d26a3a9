/*
 * Reacts to a finished API call from the cart fragment. If the fragment is detached, it only
 * re-enables the given view. If the user is missing or anonymous, it re-enables the view and opens
 * a fresh login dialog wired to the fragment's login listener. Otherwise it starts loading the
 * selected department's cart in the cart view model's scope, and a ResultObserver bound to this
 * callback and the view receives the result. Error results only re-enable the view, and this
 * receiver asks for no error dialog.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout.cart;

import app.ui3.ResultObserver;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.cart.LoadDepartmentCartJob;
import app.cart.DeliveryViewModel;

import app.common.FragmentErrorReceiver;
import app.common.MainApplication;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.login.LoginFragment;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;

import api.ApiResult;

import app.coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;

public final class CartLoadCallback extends FragmentErrorReceiver {

    public final CartFragment fragment;
    public final View view;
    public final User user;

    public CartLoadCallback(CartFragment fragment,
                            View view,
                            User user) {
        this.fragment = fragment;
        this.view = view;
        this.user = user;
    }

    @Override
    public final Fragment getFragment() {
        return fragment;
    }

    @Override
    public final void onResponseReceived(ApiResult apiResult) {
        // Checked first so that a detached fragment never opens a dialog or starts a load, while
        // the view is still re-enabled and does not stay disabled.
        if (!fragment.isAdded()) {
            fragment.enableView(view);
            return;
        }
        if (user == null || user.isAnonymous()) {
            fragment.enableView(view);
            BaseActivity activity = fragment.getSpecificActivity(BaseActivity.class);
            FragmentErrorReceiver loginSucceedListener = fragment.onLoginSucceedListener;
            FragmentErrorReceiver costCenterListener = fragment.onLoginSucceedListener;
            LoginFragment loginFragment = activity.loginFragment;
            // The old dialog's receiver is cleared before the dialog is replaced, so a late
            // response on it no longer reaches the listener.
            if (loginFragment != null) {
                loginFragment.setResponseReceiver(null);
            }
            // A new LoginFragment is built on every anonymous attempt, with no skip listener, and
            // shown under LoginFragment.TAG.
            activity.loginFragment = new LoginFragment();
            activity.loginFragment.setOnLoginSkipClickListener(null);
            activity.loginFragment.setResponseReceiver(loginSucceedListener);
            activity.loginFragment.setCostCenterResponseReceiver(costCenterListener);
            activity.loginFragment.show(activity.getSupportFragmentManager(), LoginFragment.TAG);
            return;
        }
        // Read once from the repository's LiveData, so it is null when no department has been
        // selected, and it goes to the job as is.
        Department department = (Department) DepartmentRepository
                .getInstance(MainApplication.appInstance)
                .selectedDepartment.getValue();
        DeliveryViewModel cartViewModel = fragment.cartViewModel;
        // A fresh LiveData per call carries the job's result back; observing it with the view
        // lifecycle owner stops delivery once the fragment's view is destroyed.
        MutableLiveData result = new MutableLiveData();
        CoroutineScope scope = ViewModelKt.getViewModelScope(cartViewModel);
        LoadDepartmentCartJob job = new LoadDepartmentCartJob(result, cartViewModel, department, null);
        // Launched with the view model's scope and its IO dispatcher, and the method returns
        // without waiting for the load.
        CoroutineLauncher.launch(scope, cartViewModel.ioDispatcher, job, 2);
        result.observe(
                fragment.getViewLifecycleOwner(),
                new ResultObserver(8, this, view));
    }

    @Override
    public final void onErrorHandled(ApiResult apiResult) {
        // On error only the view is re-enabled, so the user can act on it again.
        fragment.enableView(view);
    }

    @Override
    public final boolean shouldShowErrorDialog() {
        return false;
    }
}
