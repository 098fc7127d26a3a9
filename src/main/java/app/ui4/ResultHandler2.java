/*
 * Response receiver whose kind fixes how source and target are cast and what each callback does.
 * Kind 0 serves a ShortcutActivity and shows a maintenance dialog with a retry button when a
 * response could not be parsed. Kind 1 stores cost-center data and forwards it to an optional
 * receiver. Kind 2 finishes a login by loading departments, saving the user and profile mode, and
 * merging an existing cart. Other kinds fill a cart entry's unit picker from variant options, and
 * only kind 2 passes onBeforeResponse on.
 */
package app.ui4;

import android.content.Context;
import android.text.TextUtils;

import app.cart.banner.CartEntryViewHolder;
import app.cart.banner.MaterialUnitComparator;
import app.common.BaseResponseReceiver;
import app.common.FragmentErrorReceiver;
import app.common.MainApplication;
import app.common.ProfileMode;
import app.core2.LoginTask;
import app.core2.ServiceRepository;
import app.http.RequestError;
import app.listeners.ActionCallback;
import app.listeners.DialogClickListener;
import api.ApiResult;
import app.product.adapter.MaterialVariantOptionItem;
import app.text.TextChecks;
import app.util.AppUtils;
import app.util3.CommonUtils;
import account.NetPriceConfig;

import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.ProductBase;
import eu.galdarex.bgrouplibrary.data.product.VariantOption;
import eu.galdarex.bgrouplibrary.data.query.QueryCCLogin;
import eu.galdarex.bgrouplibrary.data.query.SpecificCart;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.RequestParams;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;

public final class ResultHandler2 extends BaseResponseReceiver {
    /**
     * Every callback branches on kind, and source and target are cast per kind, so a mismatched
     * pair fails with ClassCastException only when a callback runs.
     */
    public final int kind;
    public final Object source;
    public final Object target;

    public ResultHandler2(int kind, Object source, Object target) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    private final void ignoreResult(ApiResult apiResult) {
    }

    @Override
    public final void onErrorHandled(ApiResult apiResult) {
        switch (kind) {
            case 0 :
                // A Throwable whose cause is a JSONException means the body could not be read as
                // JSON; only this case shows the popup, and every other error has no effect for
                // kind 0.
                if (apiResult.error instanceof Throwable && (((Throwable) apiResult.error).getCause() instanceof JSONException)) {
                    String maintenance_popup_title = LocalizationManager.localize("maintenance_popup_title").toString();
                    String maintenance_popup_message = LocalizationManager.localize("maintenance_popup_message").toString();
                    DialogClickListener dialogClickListener = new DialogClickListener(this, 4);
                    String common_retry = LocalizationManager.localize("common_retry").toString();
                    ShortcutActivity shortcutActivity = (ShortcutActivity) target;
                    // Only the title, message, retry label with its listener and the final true
                    // are given; the other button slots are null.
                    dialogs.DialogUtils.showDialog(shortcutActivity, maintenance_popup_title, maintenance_popup_message, null, null, null, null, dialogClickListener, common_retry, null, true);
                }
                break;

            case 1 :
                ResponseReceiver responseReceiver = (ResponseReceiver) target;
                // Target may be null for kind 1, and the error then stops here with no callback.
                if (responseReceiver != null) {
                    responseReceiver.onErrorList(apiResult);
                }
                break;

            case 2 :
                ErrorList errorList = (ErrorList) apiResult.data;
                FragmentErrorReceiver fragmentErrorReceiver = ((LoginTask) source).receiver;
                // When the helper yields blank text for the error list, a localized login-failure
                // error is put at index 0, ahead of any existing errors, before the receiver is
                // told.
                if (TextChecks.isBlank(com.hybris.mobile.lib.http.utils.a_2.q(errorList))) {
                    if (apiResult.error instanceof RequestError) {
                        MainApplication mainApplication = MainApplication.appInstance;
                    }
                    errorList.getErrors().add(0, new com.hybris.mobile.lib.http.error.Error().setMessage(LocalizationManager.localize("login_first_user_request_failed").toString()));
                }
                fragmentErrorReceiver.onErrorHandled(apiResult);
                break;

            default :
                String tag = ((CartEntryViewHolder) source).tag;
                String code = ((Product) target).getCode();
                ((ErrorList) apiResult.data).toString();
                break;
        }
    }

    @Override
    public final void onResponseReceived(ApiResult apiResult) {
        switch (kind) {
            case 0 :
                break;

            case 1 :
                // The data is persisted under "COST_CENTER_MANAGEMENT" and also posted to the
                // repository's live data; postValue hands it to observers on the main thread, so
                // this may run off it.
                CostCenterManagement costCenterManagement = (CostCenterManagement) apiResult.data;
                NetPriceConfig.storeValue(costCenterManagement, "COST_CENTER_MANAGEMENT");
                ((ServiceRepository) source).costCenterLiveData.postValue((CostCenterManagement) apiResult.data);
                ResponseReceiver responseReceiver = (ResponseReceiver) target;
                if (responseReceiver != null) {
                    responseReceiver.onResponse(apiResult);
                }
                break;

            case 2 :
                LoginTask repositoryTask = (LoginTask) source;
                DepartmentRepository.getInstance(((LoginTask) source).owner.context).loadDepartments(((LoginTask) source).owner.context, true, true);
                AppUtils.saveUser((User) apiResult.data, false);
                // A QueryCCLogin request gives CC_LOGIN and any other login gives REGULAR; the
                // mode is kept in AppUtils.userMode and persisted under "USER_MODE".
                ProfileMode profileMode = (((LoginTask) source).login instanceof QueryCCLogin) ? ProfileMode.CC_LOGIN : ProfileMode.REGULAR;
                AppUtils.userMode = profileMode;
                NetPriceConfig.storeValue(profileMode.toString(), "USER_MODE");
                ServiceRepository serviceRepository = repositoryTask.owner;
                // A non-empty cart id is sent as mergeAnonymousCartID in a GET with reducedCart
                // true, and the login then continues in an ActionCallback on this handler with
                // mode 5. With no cart id, messaging is set up and the receiver is told at once.
                if (!TextUtils.isEmpty(serviceRepository.userInformation.getCartId())) {
                    ServiceRepository serviceRepository2 = repositoryTask.owner;
                    ServiceRepository serviceRepository3 = repositoryTask.owner;
                    // The URL is the tenant's cart path, filled with the resolved user id and the
                    // CURRENT cart id, with the department uid for the owner's locale appended.
                    String appendDepartmentUid = CommonUtils.appendDepartmentUid(CommonUtils.buildUrlWithResource(serviceRepository2.context, serviceRepository3.getTenantConfig(), R.string.path_cart, new Object[]{serviceRepository.resolveUserId(null), SpecificCart.CartId.CURRENT.getValue()}), repositoryTask.owner.getLocale());
                    HashMap hashMap = new HashMap();
                    hashMap.put("mergeAnonymousCartID", serviceRepository.userInformation.getCartId());
                    hashMap.put("reducedCart", true);
                    repositoryTask.owner.sendRequest(new ActionCallback(this, 5), new RequestParams(15, Cart.class, ErrorList.class), false, null, appendDepartmentUid, hashMap, null, "GET", null, null);
                } else {
                    ServiceRepository.initFirebaseMessaging();
                    ((LoginTask) source).receiver.onResponseReceived((ApiResult) target);
                }
                break;

            default :
                VariantOption variantOption = (VariantOption) apiResult.data;
                // Null data or a null material list leaves the entry's unit list untouched.
                if (variantOption != null && variantOption.getMaterials() != null) {
                    ProductBase product = (Product) target;
                    if (product != null) {
                        product.addVariantOption(variantOption);
                        ArrayList<MaterialVariantOption> arrayList = new ArrayList<>(((VariantOption) apiResult.data).getMaterials());
                        ArrayList arrayList2 = new ArrayList();
                        // MaterialUnitComparator supplies a long key and the sort is ascending, so
                        // arrayList.get(0) used for the title is the option with the smallest key.
                        arrayList.sort(Comparator.comparingLong(new MaterialUnitComparator()));
                        if (((CartEntryViewHolder) source).entry.isGift() || ((CartEntryViewHolder) source).entry.isGiveAway()) {
                            // Gifts only offer the unit the entry was ordered in
                            for (MaterialVariantOption materialVariantOption : arrayList) {
                                MaterialVariantOptionItem materialVariantOptionItem = new MaterialVariantOptionItem(materialVariantOption);
                                // The loop stops at the first option whose sales unit matches the
                                // ordered product, so at most one item is offered; with no match
                                // the list stays empty and no unit is selected.
                                if (materialVariantOption.getSalesUnit() == ((CartEntryViewHolder) source).entry.getProduct().getSalesUnit()) {
                                    ((CartEntryViewHolder) source).priceLoader.setSelectedUnit(materialVariantOptionItem);
                                    arrayList2.add(materialVariantOptionItem);
                                    break;
                                }
                            }
                        } else {
                            // Other entries offer every option in sorted order, and each match
                            // calls setSelectedUnit, so the last match wins: for units A, B and C
                            // with B and C matching, all three are listed and C is selected.
                            for (MaterialVariantOption materialVariantOption2 : arrayList) {
                                MaterialVariantOptionItem materialVariantOptionItem2 = new MaterialVariantOptionItem(materialVariantOption2);
                                if (materialVariantOption2.getSalesUnit() == ((CartEntryViewHolder) source).entry.getProduct().getSalesUnit()) {
                                    ((CartEntryViewHolder) source).priceLoader.setSelectedUnit(materialVariantOptionItem2);
                                }
                                arrayList2.add(materialVariantOptionItem2);
                            }
                        }
                        ((CartEntryViewHolder) source).recyclerView.setAdapter(((CartEntryViewHolder) source).priceLoader);
                        if (!arrayList.isEmpty()) {
                            ((CartEntryViewHolder) source).unitTitleView.setText(LocalizationManager.localizeWithArgs("material_unit_selection_title", new Object[]{arrayList.get(0).getContentUnit()}).toString());
                        }
                        ((CartEntryViewHolder) source).priceLoader.enqueueList(arrayList2);
                    }
                }
                break;
        }
    }

    @Override
    public final Context getActivityContext() {
        switch (kind) {
            case 0 :
                return (ShortcutActivity) target;

            case 1 :
                return ((ServiceRepository) source).context;

            case 2 :
                return ((LoginTask) source).context;

            default :
                return ((CartEntryViewHolder) source).rootView.getContext();
        }
    }

    @Override
    public void onBeforeResponse() {
        // Only kind 2 passes this signal on, to the login receiver; every other kind ignores it.
        switch (kind) {
            case 2 :
                ((LoginTask) source).receiver.onBeforeResponse();
                break;
        }
    }
}
