/*
 * Routes the outcome of one API call to whichever screen or helper is stored in target, with the
 * int mode choosing both the branch that runs and the type target is cast to. Success and failure
 * go through parallel switches in onResponse and onError, so each mode has to be paired with a
 * target of the type its branches expect, or the cast throws ClassCastException. Modes 1 and 2
 * save a returned Cart through CartManager before acting on the screen. Mode 5 wraps another
 * ResponseReceiver and forwards to it, and any mode above 5 treats the call as a lost session and
 * broadcasts a logged-out state.
 */
package app.ui4;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.hybris.mobile.lib.http.error.ErrorList;

import broadcast.LocalBroadcaster;
import app.checkout.CallbackReceiver;
import app.checkout.DeliverySaveCallback;
import app.common.MainApplication;
import app.core2.AuthInterceptor;
import app.bgroup.delegates.MultiCallbackHandler;
import api.ApiResult;
import app.listeners.ClickRouter;
import androidx.core.app.ActivityCompat;
import runnables.DismissRunnable;

import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.activities.ProductDocumentsActivity;
import eu.galdarex.bgrouplibrary.data.cart.CartManager;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.product.ProductDocumentFetchData;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupMapViewFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment;
import eu.galdarex.bgrouplibrary.fragments.myshop.CustomerMenuFragment;
import eu.galdarex.bgrouplibrary.fragments.scanner.ProductDocumentsFragment;
import eu.galdarex.bgrouplibrary.tools.ProductLoader;

public final class ActionResponseReceiver extends ResponseReceiver {
    /**
     * Selects the switch branch in both callbacks: 0 product documents, 1 pickup delivery save, 2
     * shipping click, 3 customer menu, 4 stored preference, 5 wrapped receiver, anything else
     * logged-out broadcast.
     */
    public final int mode;
    public final Object target;

    public ActionResponseReceiver(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 5 is fixed here, so every result reaches the given receiver after the cart-count update
     * in onResponse.
     */
    public ActionResponseReceiver(ResponseReceiver responseReceiver) {
        this.mode = 5;
        this.target = responseReceiver;
    }

    private final void logResult(ApiResult apiResult) {
    }

    /**
     * Sends USER_LOGGED_IN false plus a NO_TOKEN extra, the extras SessionBroadcastReceiver reads
     * to reset session data and possibly show the login screen; target must be an AuthInterceptor
     * so its config supplies the context for the local broadcaster.
     */
    public void broadcastLoggedOut() {
        Intent putExtra = new Intent("BROADCAST_LOG_STATUS_CHANGED").putExtra("USER_LOGGED_IN", false).putExtra("NO_TOKEN", true);
        LocalBroadcaster.getInstance(((AuthInterceptor) this.target).getConfig().context).sendBroadcast(putExtra);
    }

    @Override
    public final void onError(ApiResult apiResult) {
        switch (this.mode) {
            case 0:
                // A null result yields a null error list, which is still passed on to the error
                // display.
                ErrorList errorList = apiResult != null ? (ErrorList) apiResult.data : null;
                ProductDocumentsActivity productDocumentsActivity = (ProductDocumentsActivity) this.target;
                android.support.v4.media.session.AppHelpers.showErrorMessage(productDocumentsActivity, errorList, null);
                return;
            case 1:
                ((EditPickupMapViewFragment) ((DeliverySaveCallback) this.target).fragment).showErrDialog(new DismissRunnable(this, 11), apiResult);
                return;
            case 2:
                CallbackReceiver callbackReceiver = (CallbackReceiver) this.target;
                // The callback's owner is the ClickRouter and its extra is the clicked view the
                // error is shown against.
                ClickRouter.showError((ClickRouter) callbackReceiver.owner, (View) callbackReceiver.extra, apiResult);
                return;
            case 3:
                ((CustomerMenuFragment) this.target).reloadData(true);
                return;
            case 4:
                // Failures leave the stored preference untouched.
                return;
            case 5:
                ((ResponseReceiver) this.target).onError(apiResult);
                return;
            default:
                // Every mode above 5 treats a failure as a lost session.
                broadcastLoggedOut();
                return;
        }
    }

    @Override
    public final void onResponse(ApiResult apiResult) {
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                // A null result or null data ends mode 0 silently, with no documents published and
                // no fragment shown.
                if (apiResult != null) {
                    Object obj2 = apiResult.data;
                    if (obj2 != null) {
                        ProductDocumentsActivity productDocumentsActivity = (ProductDocumentsActivity) obj;
                        // The fetched documents are published to documentsData, paired with the
                        // activity's product, before the fragment is shown.
                        productDocumentsActivity.documentsData.setValue(new ProductDocumentFetchData(productDocumentsActivity.product, ((ProductLoader.ProductResponse) obj2).getDocuments()));
                        Bundle extras = productDocumentsActivity.getIntent().getExtras();
                        try {
                            productDocumentsActivity.showFragment(ProductDocumentsFragment.class, extras, "ProductDocumentsFragment");
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                }
                return;
            case 1:
                if (apiResult != null) {
                    Object obj3 = apiResult.data;
                    if (obj3 != null) {
                        // The returned cart is saved before navigating back, with target class,
                        // args, activity and extra all taken from the callback.
                        new CartManager().save((Cart) obj3);
                        DeliverySaveCallback deliverySaveCallback = (DeliverySaveCallback) obj;
                        ((EditPickupMapViewFragment) deliverySaveCallback.fragment).triggerBackIntent((Class) deliverySaveCallback.targetClass, (Bundle) deliverySaveCallback.args, (Activity) deliverySaveCallback.activity, deliverySaveCallback.extra);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (apiResult != null) {
                    Object obj4 = apiResult.data;
                    if (obj4 != null) {
                        new CartManager().save((Cart) obj4);
                        CallbackReceiver callbackReceiver = (CallbackReceiver) obj;
                        ClickRouter clickRouter = (ClickRouter) callbackReceiver.owner;
                        // Only a shipping fragment hosted by CheckoutActivity proceeds; otherwise
                        // saving the cart is the only effect.
                        if (((ShippingFragment) clickRouter.target).getActivity() instanceof CheckoutActivity) {
                            CheckoutActivity checkoutActivity = (CheckoutActivity) ((ShippingFragment) clickRouter.target).getActivity();
                            // The handler is assigned before the permission request is issued,
                            // using the activity's own permission list and request code.
                            checkoutActivity.actionCallback = new MultiCallbackHandler(callbackReceiver, 6);
                            ActivityCompat.requestPermissions(checkoutActivity, checkoutActivity.getPermissions(), checkoutActivity.getRequestCode());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ((CustomerMenuFragment) obj).reloadData(true);
                return;
            case 4:
                ((SharedPreferences) obj).edit().putString("GENDER", new Gson().toJson(apiResult.data)).apply();
                return;
            case 5:
                CartModification cartModification = (CartModification) apiResult.data;
                // The badge count is updated only for a present modification that is not refused
                // with "userNotAllowedToBuyProduct" and carries a quantity; for example a quantity
                // of 3 calls updateCartAmount(3).
                if (cartModification != null && !"userNotAllowedToBuyProduct".equals(cartModification.getStatusCode()) && cartModification.getCartQuantity() != null) {
                    MainApplication.updateCartAmount(cartModification.getCartQuantity() != null ? cartModification.getCartQuantity().intValue() : 0);
                }
                ((ResponseReceiver) obj).onResponse(apiResult);
                return;
            default:
                // Any other mode broadcasts a logged-out state on success as well.
                broadcastLoggedOut();
                return;
        }
    }
}
