/*
 * Receives the result of a login request. A successful response makes the owning ServiceRepository
 * fetch the user, handing ResultHandler2 kind 2 and CallbackReceiver kind 4 this task and the
 * login response, plus the listener. An error goes straight to the fragment's error receiver. The
 * context reported to BaseResponseReceiver is the one given at construction.
 */
package app.core2;

import android.content.Context;

import app.common.BaseResponseReceiver;
import app.common.FragmentErrorReceiver;
import app.ui4.ResultHandler2;
import app.checkout.CallbackReceiver;

import eu.galdarex.bgrouplibrary.data.query.IQueryLogin;

import app.request.PasswordRequestListener;
import api.ApiResult;

public final class LoginTask extends BaseResponseReceiver {
    public final Context context;
    public final kotlin.jvm.functions.Function1<com.hybris.mobile.lib.http.error.Error, kotlin.Unit> dataStore;
    public final IQueryLogin login;
    public final PasswordRequestListener listener;
    public final ServiceRepository owner;
    public final FragmentErrorReceiver receiver;

    public LoginTask(ServiceRepository serviceRepository, IQueryLogin iQueryLogin, FragmentErrorReceiver fragmentErrorReceiver, Context context, kotlin.jvm.functions.Function1<com.hybris.mobile.lib.http.error.Error, kotlin.Unit> responseCallback, PasswordRequestListener passwordRequestListener) {
        this.owner = serviceRepository;
        this.login = iQueryLogin;
        this.receiver = fragmentErrorReceiver;
        this.context = context;
        this.dataStore = responseCallback;
        this.listener = passwordRequestListener;
    }

    @Override // app.common.BaseResponseReceiver
    public final Context getActivityContext() {
        return this.context;
    }

    @Override // app.common.BaseResponseReceiver
    public final void onErrorHandled(ApiResult errorResult) {
        this.receiver.onErrorHandled(errorResult);
    }

    @Override // app.common.BaseResponseReceiver
    public final void onResponseReceived(ApiResult responseData) {
        // Nothing from the login response is stored here; it travels together with this task into
        // both handlers of the user fetch.
        this.owner.getUser(new ResultHandler2(2, this, responseData), new CallbackReceiver(4, this, responseData), this.listener);
    }
}
