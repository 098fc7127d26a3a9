/*
 * Turns cart API results into Callback values posted to a LiveData, and asks the helper's refresh
 * listener, when one is set, to refresh. Errors go straight to an error Callback built from the
 * ErrorList body. For successful responses, type chooses the handling: 0 and 1 only report
 * success. Type 2 also gathers failed modifications into one error and reports a removed gift. Any
 * other value gathers failures but never reports a gift.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.common.BaseResponseReceiver;
import api.ApiResult;
import text.StringUtils;

import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;

import java.util.Collections;
import java.util.List;

public final class CartEntryCallbackController extends BaseResponseReceiver {
    // selects how a response is turned into a callback
    public final int type;
    /**
     * Supplies the activity context and the optional refresh listener that is read on each
     * response.
     */
    public final CartOperations helper;
    /**
     * Receives every Callback through postValue, so results may come from a background thread and
     * are delivered on the main thread.
     */
    public final MutableLiveData liveData;

    public CartEntryCallbackController(CartOperations orderMutationHelper, MutableLiveData liveData, int type) {
        this.type = type;
        this.helper = orderMutationHelper;
        this.liveData = liveData;
    }

    /**
     * The context comes from the cart helper, not from this receiver.
     */
    @Override
    public final Context getActivityContext() {
        return this.helper.context;
    }

    /**
     * Assumes the body is an ErrorList. The fallback lists built below are routed through here
     * too, so both paths produce the same kind of error Callback.
     */
    @Override
    public final void onErrorHandled(ApiResult result) {
        this.liveData.postValue(AbstractCartEntryController.Callback.createError((ErrorList) result.body));
    }

    @Override
    public final void onResponseReceived(ApiResult response) {
        // Types 0 and 1 share one branch and 2 has its own; every other value falls out of the
        // switch into the code after it.
        switch (type) {
            case 0:
            case 1: {
                this.liveData.postValue(AbstractCartEntryController.Callback.createSuccess());
                RefreshListener refreshListener = this.helper.listener;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                return;
            }
            case 2: {
                // Failed status messages are joined with a blank line between them; successful
                // modifications add nothing.
                StringBuilder errorMsg = new StringBuilder();
                // A missing body or list counts as no modifications, as below.
                List<CartModification> modifications = response.body == null ? null : ((CartModificationList) response.body).getCartModifications();
                for (CartModification modification : modifications == null ? Collections.<CartModification>emptyList() : modifications) {
                    if (!modification.isSuccessFul()) {
                        errorMsg.append(modification.getStatusMessage());
                        errorMsg.append("\n\n");
                    }
                }
                if (StringUtils.isNotEmpty(errorMsg.toString())) {
                    // Drops the trailing separator: failures "A" and "B" give "A\n\nB\n\n", which
                    // becomes "A\n\nB".
                    errorMsg.setLength(errorMsg.length() - 2);
                    com.hybris.mobile.lib.http.error.Error fallbackError = new com.hybris.mobile.lib.http.error.Error();
                    fallbackError.setMessage(errorMsg.toString());
                    ErrorList fallbackErrorList = new ErrorList();
                    fallbackErrorList.setErrors(Collections.singletonList(fallbackError));
                    // The error Callback is posted before the refresh and before the success or
                    // gift Callback below, so one response can post two values.
                    onErrorHandled(ApiResult.create(fallbackErrorList, false));
                }
                // The refresh runs whether or not any modification failed.
                RefreshListener refreshListener = this.helper.listener;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                CartModificationList cartModificationList = ((CartModificationList) response.body);
                CartModification giftRemoved = null;

                if (cartModificationList != null) {
                    List<CartModification> cartModifications = cartModificationList.getCartModifications();
                    if (cartModifications != null) {
                        for (CartModification modification : cartModifications) {
                            // The first modification flagged with a removed gift is enough, and
                            // the loop stops there.
                            if (modification.getHasGiftRemoved()) {
                                giftRemoved = modification;
                                break;
                            }
                        }
                    }
                }

                // A removed gift replaces the plain success Callback, and it is posted even if an
                // error Callback went out above.
                if (giftRemoved != null) {
                    this.liveData.postValue(AbstractCartEntryController.Callback.createGiftRemoved());
                } else {
                    this.liveData.postValue(AbstractCartEntryController.Callback.createSuccess());
                }

                return;
            }
        }

        // Fallback for types other than 0, 1 and 2: the same failure gathering and refresh as type
        // 2, without the gift check, and the body is read directly as a CartModificationList.
        StringBuilder errorMsg = new StringBuilder();
        for (CartModification modification : ((CartModificationList) response.body).getCartModifications()) {
            if (!modification.isSuccessFul()) {
                errorMsg.append(modification.getStatusMessage());
                errorMsg.append("\n\n");
            }
        }
        if (StringUtils.isNotEmpty(errorMsg.toString())) {
            errorMsg.setLength(errorMsg.length() - 2);
            com.hybris.mobile.lib.http.error.Error fallbackError = new com.hybris.mobile.lib.http.error.Error();
            fallbackError.setMessage(errorMsg.toString());
            ErrorList fallbackErrorList = new ErrorList();
            fallbackErrorList.setErrors(Collections.singletonList(fallbackError));
            onErrorHandled(ApiResult.create(fallbackErrorList, false));
        }
        RefreshListener refreshListener = this.helper.listener;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }

        // Success is posted last, after any error Callback and after the refresh.
        this.liveData.postValue(AbstractCartEntryController.Callback.createSuccess());
    }
}
