/*
 * Base for a user session that turns cart and delivery calls into requests. Each request method
 * builds a URL from the locale settings, a string resource and the resolved user and cart ids,
 * then hands it to the subclass's sendRequest. With no specific user or cart given, the resolvers
 * read userInformation, so saveUserInformation must have run before those calls. Static helpers
 * refresh the OAuth token, build login form parameters and route a finished request's result to
 * its callback, views and listener.
 */
package app.core2;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.callbacks2.ScanDao;
import app.address.adapter.CallbackAdapter;
import app.common.MapUtils;
import app.reflect.LocaleSettings;
import app.util3.CommonUtils;

import com.google.gson.Gson;
import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.EmptyResponse;
import eu.galdarex.bgrouplibrary.data.UserInformation;
import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.order.DeliveryForm;
import eu.galdarex.bgrouplibrary.data.order.DeliveryModeList;
import eu.galdarex.bgrouplibrary.data.query.QueryLogin;
import eu.galdarex.bgrouplibrary.data.query.SpecificCart;
import eu.galdarex.bgrouplibrary.data.query.SpecificUser;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.tools.RequestParams;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import filters.TagRequestFilter;
import app.request.RequestManager;
import text.StringUtils;
import app.request.PasswordRequestListener;
import http.HttpClient;
import api.ApiResult;

public abstract class AbstractUserSession {
    public Context context;
    public Department department;
    public RequestManager requestManager;
    public LocaleSettings localeSettings;
    public UserInformation userInformation;

    // Returns null when the given token is still valid or the refresh fails.
    public static UserInformation refreshUserInformation(ServiceRepository serviceRepository, String refreshToken, UserInformation userInformation) {
        // Locking on the repository makes concurrent refreshes for it run one after another.
        synchronized (serviceRepository) {
            if (userInformation == null || userInformation.isTokenExpired() || userInformation.isTokenInvalid(serviceRepository.context)) {
                HashMap<String, String> hashMap = new HashMap<>();
                // A signed-in user refreshes with the refresh_token grant and no username or
                // password, while a null or anonymous user gets a client_credentials request; both
                // carry the given refresh token, added after the branch.
                if (userInformation != null && !userInformation.isAnonymous()) {
                    hashMap = buildLoginParams(null, "refresh_token");
                } else {
                    hashMap.put("client_id", "CLIENT_ID_PLACEHOLDER");
                    hashMap.put("client_secret", "CLIENT_SECRET_PLACEHOLDER");
                    hashMap.put("grant_type", "client_credentials");
                }
                try {
                    hashMap.put("refresh_token", refreshToken);
                    // The response body is parsed straight into a new UserInformation, and nothing
                    // here stores it, so the caller must save it.
                    return (UserInformation) HttpClient.executeRequest(UserInformation.class, CommonUtils.buildBaseUrl(serviceRepository.context, serviceRepository.localeSettings), hashMap, "POST", "REQUEST_ID_REFRESH_TOKEN");
                } catch (Exception unused) {
                    return null;
                }
            }
            return null;
        }
    }

    public static void handleResponse(CallbackAdapter callbackAdapter, ApiResult apiResult, ApiResult errorResult, List list, PasswordRequestListener passwordRequestListener) {
        boolean flag;
        // Views handed in with the request are enabled and activated again before any callback
        // runs, whether the request succeeded or failed.
        if (list != null && !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                View view = (View) it.next();
                view.setEnabled(true);
                view.setActivated(true);
            }
        }
        if (passwordRequestListener != null) {
            // onRequestFinished and onRequestCompleted bracket the callback. onRequestCompleted gets the flag of
            // whichever result was reported.
            passwordRequestListener.onRequestFinished();
        }
        // An error result wins over a response; apiResult is only read when errorResult is null,
        // and must then be non-null.
        if (errorResult != null) {
            callbackAdapter.onError(errorResult);
            flag = errorResult.flag;
        } else {
            callbackAdapter.onResponse(apiResult);
            flag = apiResult.flag;
        }
        if (passwordRequestListener != null) {
            passwordRequestListener.onRequestCompleted(flag);
        }
    }

    /**
     * Username and password go in only when a query is given; for example buildLoginParams(null,
     * "refresh_token") yields just client_id, client_secret and grant_type.
     */
    public static HashMap buildLoginParams(QueryLogin queryLogin, String grantType) {
        HashMap hashMap = new HashMap();
        if (queryLogin != null) {
            hashMap.put("username", queryLogin.getUsername());
            hashMap.put("password", queryLogin.getPassword());
        }
        hashMap.put("client_id", "CLIENT_ID_PLACEHOLDER");
        hashMap.put("client_secret", "CLIENT_SECRET_PLACEHOLDER");
        hashMap.put("grant_type", grantType);
        return hashMap;
    }

    public final void cancelRequests(String tag) {
        RequestParams requestParams = this.requestManager.queues;
        // A null tag throws before either queue is touched; otherwise matching requests are
        // cancelled in the default queue, then in the price queue.
        if (tag != null) {
            ((ScanDao) requestParams.defaultQueue).cancelAll(new TagRequestFilter(tag));
            if (tag != null) {
                ((ScanDao) requestParams.priceQueue).cancelAll(new TagRequestFilter(tag));
                return;
            }
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        throw new IllegalArgumentException("Cannot cancelAll with a null tag");
    }

    public final boolean fetchCart(ResponseReceiver responseReceiver, SpecificCart specificCart, PasswordRequestListener passwordRequestListener) {
        HashMap hashMap = new HashMap();
        // The query asks for the full cart rather than the reduced one, the department uid is
        // appended to the cart URL, and the boolean from sendRequest is returned as is.
        hashMap.put("reducedCart", Boolean.FALSE);
        return sendRequest(responseReceiver, new RequestParams(15, Cart.class, ErrorList.class), false, null, CommonUtils.appendDepartmentUid(CommonUtils.buildUrlWithResource(this.context, this.localeSettings, R.string.path_cart, resolveUserId(specificCart), resolveCartId(specificCart)), this.department), hashMap, null, "GET", null, passwordRequestListener);
    }

    public final void fetchDeliveryModes(ResponseReceiver responseReceiver, PasswordRequestListener passwordRequestListener) {
        // Passing null to both resolvers takes the user and cart ids from the stored
        // userInformation.
        sendRequest(responseReceiver, new RequestParams(15, DeliveryModeList.class, ErrorList.class), false, null, CommonUtils.buildUrlWithResource(this.context, this.localeSettings, R.string.path_cart_delivery_modes, resolveUserId(null), resolveCartId(null)), null, null, "GET", null, passwordRequestListener);
    }

    public final String resolveCartId(SpecificCart specificCart) {
        // A given non-empty cart id wins. Otherwise an anonymous user with a stored cart id gets
        // that id, while a signed-in user, or anyone with no stored id, gets the CURRENT cart id
        // value; e.g. anonymous with "abc" gives "abc", signed-in with "abc" gives CURRENT.
        if (specificCart == null || !StringUtils.isNotEmpty(specificCart.getCartId())) {
            return (!StringUtils.isNotEmpty(this.userInformation.getCartId()) || this.userInformation.isAnonymous()) ? StringUtils.isNotEmpty(this.userInformation.getCartId()) ? this.userInformation.getCartId() : SpecificCart.CartId.CURRENT.getValue() : SpecificCart.CartId.CURRENT.getValue();
        }
        return specificCart.getCartId();
    }

    public final String resolveUserId(SpecificUser specificUser) {
        // The id is URL-encoded keeping ':' and '/' literal, then each '%' is escaped again, so it
        // ends double-encoded: "a@b" becomes "a%40b" and then "a%2540b".
        String encode = Uri.encode((specificUser == null || !StringUtils.isNotEmpty(specificUser.getUserId())) ? userInformation.getUserId() : specificUser.getUserId(), ":/");
        if (encode.contains("%")) {
            encode = encode.replace("%", "%25");
        }
        return encode;
    }

    /**
     * Subclasses implement the actual send; the three request methods here all pass flag false, no
     * tag and no views, and only fetchCart uses the returned boolean.
     */
    public abstract boolean sendRequest(ResponseReceiver callback, RequestParams requestParams, boolean flag, String tag, String url, Map body, HashMap headers, String method, List views, PasswordRequestListener passwordRequestListener);

    public final synchronized void saveUserInformation(UserInformation userInformation, String userId) {
        // Stamps the issue time as the current milliseconds, then sets the user id on the same
        // object already assigned to the field.
        userInformation.setIssuedOn(Calendar.getInstance().getTimeInMillis());
        this.userInformation = userInformation;
        userInformation.setUserId(userId);
        // The refresh token is persisted only when non-empty, so an empty one leaves any earlier
        // stored token in place; the user id is always written.
        if (StringUtils.isNotEmpty(userInformation.getSecureRefreshToken(this.context))) {
            SecurityHelper.INSTANCE.setStringToSecureSharedPreferences("TOKEN_REFRESH", userInformation.getSecureRefreshToken(this.context));
        }
        SecurityHelper.INSTANCE.setStringToSecureSharedPreferences("USER_ID", userId);
    }

    public final void submitDeliveryForm(ResponseReceiver responseReceiver, DeliveryForm deliveryForm, PasswordRequestListener passwordRequestListener) {
        // The body is a one-entry map keyed by the content type, holding the form serialized by
        // Gson; the form's express flag also goes into the URL.
        sendRequest(responseReceiver, new RequestParams(15, EmptyResponse.class, ErrorList.class), false, null, CommonUtils.buildUrlWithResource(this.context, this.localeSettings, R.string.path_cart_delivery_form, resolveUserId(null), resolveCartId(null), deliveryForm.getExtraExpress()), MapUtils.singletonMap("application/json", new Gson().toJson(deliveryForm)), null, "POST", null, passwordRequestListener);
    }
}
