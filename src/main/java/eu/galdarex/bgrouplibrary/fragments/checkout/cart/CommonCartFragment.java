/*
 * Base for cart screens that show order entries in a recycler view. It fetches the delivery and
 * approval view models in onCreate, and it derives the cost center setting (ksm) from the current
 * user, recomputing it whenever the user changes. Cart loads go through the delivery view model
 * and report back through the CartCallback methods. On success the cart is cached, passed to a
 * CartFragment found in a CheckoutActivity, and handed to the subclass as order entries. A cost
 * center editor is added as a child fragment into a container the subclass names, and
 * closeCostCenterFragment removes it again.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout.cart;

import app.bgroup.delegates.MultiCallbackHandler;

import app.cart.RemoveCartItemJob;

import app.cart.DeliveryViewModel;

import app.cart.bindings.CartCallback;

import app.addresses.adapter.ItemAdapter;

import app.common.CheckoutUtils;

import app.request.PasswordRequestListener;


import listeners.ActionCallback;

import app.ui3.FunctionObserver;

import app.address.adapter.CallbackAdapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.data.cart.CartManager;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.RecyclerViewFragment;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.ViewModelSource;

import java.util.Collections;
import java.util.List;

import orders.ApprovalViewModel;

import app.coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;

public abstract class CommonCartFragment<ADAPTER extends ItemAdapter, ADAPTER_ITEM_TYPE>
        extends RecyclerViewFragment<ADAPTER, ADAPTER_ITEM_TYPE> implements CartCallback {
    
    protected DeliveryViewModel cartViewModel;
    protected ApprovalViewModel orderViewModel;

    /**
     * The cost center setting of the current user: 0 means none, and any positive value makes
     * userHasCostCenterManagement true.
     */
    protected int ksm;
    protected boolean userHasCostCenterManagement;

    /**
     * Id of the container, in this fragment's view, that receives the cost center child fragment.
     */
    public abstract int getCostCenterManagementFragmentContainerId();

    public abstract void onOrderEntries(List<OrderEntry> entries);

    public void openCostCenterFragment(ViewModelSource controller, OrderEntry entry) {
        openCostCenterFragment(controller, Collections.singletonList(entry));
    }

    public void openCostCenterFragment(ViewModelSource controller, List<OrderEntry> entries) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // At most one cost center fragment exists at a time, so a second call while one is present
        // is ignored, even when it passes different entries.
        if (fragmentManager.findFragmentByTag("CartCostCenterFragment") != null) {
            // the cost center fragment is already shown
            return;
        }
        Bundle args = new Bundle();
        // The entries are wrapped in a serializable OrderEntryList, and ksm is passed alongside
        // them, so the child reads both from its arguments.
        args.putSerializable("ORDER_ENTRIES",
                new OrderEntryList().setOrderEntries(entries));
        args.putSerializable("KSM", ksm);

        CartCostCenterFragment content = new CartCostCenterFragment();
        // The controller is a live object, so it is set on the instance rather than through the
        // arguments.
        content.setController(controller);
        content.setArguments(args);

        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(getCostCenterManagementFragmentContainerId(), content, "CartCostCenterFragment");
        transaction.commit();
    }

    private void setCostCenterManagement() {
        User user = getUser();
        // With no user, or with a user but no cost center management returned, ksm is 0; a ksm of
        // 3, for example, gives userHasCostCenterManagement true.
        if (user != null) {
            CostCenterManagement costCenterManagement = CheckoutUtils.getCostCenterManagement();
            ksm = costCenterManagement != null ? costCenterManagement.getKsm() : 0;
        } else {
            ksm = 0;
        }
        userHasCostCenterManagement = ksm > 0;
    }

    @Override
    public void success(Cart cart) {
        if (cart != null) {
            // starts the cart cache job in the view model's scope
            DeliveryViewModel viewModel = cartViewModel;
            MutableLiveData result = new MutableLiveData();
            CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
            RemoveCartItemJob job = new RemoveCartItemJob(true, viewModel, null, result, null);
            // Launched in the view model's scope on its IO dispatcher, and the code goes on at
            // once to save and forward the cart without waiting.
            CoroutineLauncher.launch(scope, viewModel.ioDispatcher, job, 2);
            new CartManager().save(cart);

            FragmentActivity activity = getActivity();
            // Only inside a CheckoutActivity is a CartFragment looked up, by tag in the activity's
            // fragment manager and not the child manager; elsewhere only onOrderEntries runs.
            if (activity instanceof CheckoutActivity) {
                Fragment fragment = ((CheckoutActivity)activity)
                        .getSupportFragmentManager()
                        .findFragmentByTag("CartFragment");
                if (fragment != null) {
                    ((CartFragment)fragment).onCart(cart);
                }
            }
            // Runs for every non-null cart, while a null cart leaves everything unchanged.
            onOrderEntries(cart.getEntries());
        }
    }

    @Override
    public void failure() {
        // CartFragment gets no dialog from here; other subclasses show a localized network error
        // only when the check on the context returns true.
        if ((this instanceof CartFragment)) {
            return;
        }
        if (com.hybris.mobile.lib.http.utils.a_2.w(getContext())) {
            showErrorDialog(LocalizationManager.localize("common_network_error").toString());
        }
    }

    public void loadCart(CartCallback callback,
                         PasswordRequestListener listener,
                         boolean userTriggered) {
        MultiCallbackHandler progressHandler = new MultiCallbackHandler(listener, 11);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        DeliveryViewModel viewModel = cartViewModel;
        ActionCallback receiver = new ActionCallback(viewLifecycleOwner, viewModel, callback, progressHandler);
        // onStart runs before the null check, so the listener sees a start even when no load is
        // issued because the view lifecycle owner or the view model is missing.
        progressHandler.onStart();
        if (viewLifecycleOwner != null && viewModel != null) {
            // The observer is tied to the view lifecycle, so updates stop when the view is
            // destroyed, and ActionCallback relays each result to the given callback and progress
            // handler.
            LiveData deliveryInfo = viewModel.loadDeliveryInfo(userTriggered);
            deliveryInfo.observe(
                    viewLifecycleOwner,
                    new FunctionObserver(12, receiver));
        }
    }

    @Override
    public void onUserChanged() {
        super.onUserChanged();
        // Recomputed after the superclass has handled the change, so ksm follows the new user.
        setCostCenterManagement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view models and ksm are ready before super.onCreate runs.
        CallbackAdapter callbackAdapter = new CallbackAdapter(this);
        cartViewModel = callbackAdapter.getViewModel(DeliveryViewModel.class);
        orderViewModel = callbackAdapter.getViewModel(ApprovalViewModel.class);
        setCostCenterManagement();
        super.onCreate(savedInstanceState);
    }

    public void closeCostCenterFragment(CartCostCenterFragment fragment) {
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }
}
