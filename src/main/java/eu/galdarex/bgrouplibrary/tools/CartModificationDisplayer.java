/*
 * Shows the outcome of cart changes in two ways: as a fragment tagged "fragment.tag.binde" that
 * slides into a container of the activity, or as a popup anchored under a view. The instance
 * methods showScanProduct, showProduct and showMessage each wrap the modifications in a
 * CartModificationWrapper and remove any current tagged fragment. They then add a new one through
 * showFragment, which posts hideRunnable after four seconds. handler and hideRunnable are shared
 * by these calls, so removing a fragment also cancels its pending timer. The static
 * showCartModification builds and fills a CartModificationPopup without touching any instance
 * state.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.MainApplication;
import app.common.VibrationUtils;
import app.listeners.CartModificationPopup;
import app.listeners.ConfirmCallback;
import runnables.DismissRunnable;
import app.dispatch.TaskRunnable;
import app.dispatch.ViewStringHelpers;
import app.cart.helpers.CartViewUtilsKtKt;
import text.StringUtils;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.db.ScanProduct;
import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.product.Price;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.CartBindeFragment;
import eu.galdarex.bgrouplibrary.fragments.GenericBindeFragment;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class CartModificationDisplayer {

    /**
     * Four seconds (4000 ms), used both for the fragment hide timer and for closing a successful
     * popup.
     */
    public static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(4);

    /**
     * Created with no Looper argument, so it runs posted tasks on the Looper of the thread that
     * constructs the displayer.
     */
    public final Handler handler = new Handler();
    public final DismissRunnable hideRunnable = new DismissRunnable(this, 20);

    public final BaseActivity activity;
    public final FragmentManager fragmentManager;
    public final int containerId;

    public CartModificationDisplayer(BaseActivity activity, FragmentManager fragmentManager, int containerId) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * Removes the tagged fragment if one is present and cancels the pending hideRunnable, so the
     * next showFragment starts a fresh four-second delay. With no tagged fragment, nothing is
     * cancelled.
     */
    public void removeBindeFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag("fragment.tag.binde");
        if (fragment != null) {
            handler.removeCallbacks(hideRunnable);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // was saved; the change is then not kept in that saved state.
            transaction.commitAllowingStateLoss();
        }
    }

    public void showFragment(Fragment fragment) {
        // Fragment transactions are skipped unless the activity is started and its state is not
        // saved. containerId 0 means there is no container. No hide timer is scheduled in either
        // case.
        if (!(activity.started && !activity.stateSaved) || containerId == 0) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_slide_in_bottom, 0, 0, R.anim.fragment_slide_out_bottom);
        // The fixed tag lets removeBindeFragment find this fragment, and each show method here
        // removes the previous one first.
        transaction.add(containerId, fragment, "fragment.tag.binde");
        transaction.commitAllowingStateLoss();
        // Each successful add schedules its own hide after DELAY_MILLIS.
        this.handler.postDelayed(hideRunnable, DELAY_MILLIS);
    }

    /**
     * The popup is shown in only two cases: the modification has status "error" and no entry, or
     * it has an entry. A null modification, or one with no entry and another status, shows
     * nothing. A null modification still yields an empty list in the wrapper.
     */
    public static void showCartModification(Context context, User user, CartModification cartModification, ConfirmCallback confirmListener, boolean autoHideDisplay, View parentView) {
        CartModificationList cartModificationList = new CartModificationList();
        ArrayList<CartModification> list = new ArrayList<>();
        if (cartModification != null) {
            list.add(cartModification);
        }

        cartModificationList.setCartModifications(list);

        CartModificationPopup modificationPopup = new CartModificationPopup(context, confirmListener);
        modificationPopup.modification = cartModification;
        modificationPopup.autoDismiss = autoHideDisplay;
        // dismissed is set true here, and the vibration steps below require it together with a
        // non-null contentView.
        modificationPopup.dismissed = true;
        modificationPopup.formatter = new CartModificationWrapper(cartModificationList);

        // The company and user are passed to each price view for formatting.
        SalesCompany company = CompanyRepository.getInstance(context).getCompany();
        OrderEntry entry;
        CartModification modification = modificationPopup.modification;
        if (modification != null) {
            entry = modification.getEntry();
        } else {
            entry = null;
        }

        CartModification modification2 = modificationPopup.modification;
        TextView title = modificationPopup.titleView;
        PopupWindow popupWindow = modificationPopup.popupWindow;
        View contentView = modificationPopup.contentView;
        // An error without an entry only gets the localized error title before the popup is shown.
        if (modification2 != null && entry == null && "error".equals(modification2.getStatusCode())) {
            title.setText(LocalizationManager.localize("cart_modification_error").toString());
            modificationPopup.updateViews();
            popupWindow.showAsDropDown(parentView);
            if (modificationPopup.dismissed && contentView != null) {
                VibrationUtils.vibrateOnce(contentView.getContext());
            }
        } else if (modificationPopup.modification != null && entry != null) {
            Product product = entry.getProduct();
            boolean success = false;
            // Success fills the name, package unit, quantity, old and new price and the successor
            // message. Any other status goes to the failure branch.
            if ("success".equals(modificationPopup.modification.getStatusCode())) {
                TextView product2 = modificationPopup.messageView;
                product2.setText(product.getName());

                // The package text joins the sales and content units. trim drops the trailing
                // space when the content unit is empty, so "Box" with no content unit gives "Box",
                // not "Box ".
                CharSequence pack = LocalizationManager.localizeWithArgs(
                        "cart_toast_package_unit",
                        MessageFormat.format(
                                "{0} {1}",
                                product.getSalesUnit(),
                                !TextUtils.isEmpty(product.getContentUnit()) ? product.getContentUnit() : "").trim()).toString();
                CharSequence amount = LocalizationManager.localizeWithArgs(
                        "cart_toast_amount", entry.getQuantity()).toString();
                modificationPopup.quantityView.setText(pack);
                modificationPopup.totalView.setText(amount);

                // autoHideDisplay picks getBasePrice and getTotalPrice; otherwise the Gross
                // variants are shown. The same flag does not control the delayed close.
                Price old = modificationPopup.autoDismiss ? entry.getBasePrice() : entry.getBasePriceGross();
                modificationPopup.oldPriceView.setPrice(company, user, null, old, "cart_no_price");

                Price total = modificationPopup.autoDismiss ? entry.getTotalPrice() : entry.getTotalPriceGross();
                modificationPopup.newPriceView.setPrice(company, user, null, total, "cart_no_price");

                CartViewUtilsKtKt.showSuccessorMessage(modificationPopup.formatter, modificationPopup.deliveryView, modificationPopup.promoView);
                success = true;
            } else {
                String modificationCode;
                // Failure title: "unavailable" gets its own message, and any other status names
                // the product code.
                if ("unavailable".equals(modificationPopup.modification.getStatusCode())) {
                    modificationCode = LocalizationManager.localize("common_product_unavailable_message").toString();
                } else {
                    String code = product.getCode();
                    if (StringUtils.isNotEmpty(code)) {
                        // Strips bracketed parts non-greedily, so "AB[12]C[3]" becomes "ABC".
                        code = code.replaceAll("\\[(.*?)\\]", "");
                    }
                    modificationCode = LocalizationManager.localizeWithArgs("product_details_add_to_cart_error", code).toString();
                }
                title.setText(modificationCode);
                if ("userNotAllowedToBuyProduct".equals(modificationPopup.modification.getStatusCode())) {
                    MainApplication.appInstance.getClass();
                }
                // The title variable is reused, so the status message lands in messageView, not in
                // the title.
                title = modificationPopup.messageView;
                title.setText(modificationPopup.modification.getStatusMessage());
                modificationPopup.updateViews();
            }
            popupWindow.showAsDropDown(parentView);
            // Only the success branch posts the delayed close. It uses a new main-Looper Handler,
            // because this static method has no instance handler.
            if (success) {
                (new Handler(Looper.getMainLooper())).postDelayed(new TaskRunnable(popupWindow, 10), DELAY_MILLIS);
            }

            if (modificationPopup.dismissed && contentView != null) {
                VibrationUtils.vibrateOnce(contentView.getContext());
            }
        }

    }

    /**
     * Builds a Product from the scan data with only code, name, title, subtitle, units and sales
     * status; prices and other fields keep their defaults. The fragment gets an empty message and
     * showSuggestions true.
     */
    public void showScanProduct(ScanProduct product, CartModification modification) {
        Product prod = new Product();
        prod.setCode(product.getCode());
        prod.setName(product.getName());
        prod.setTitle(product.getTitle());
        prod.setSubTitle(product.getSubtitle());
        prod.setContentUnit(product.getContentUnit());
        prod.setSalesUnit(product.getSalesUnit());
        prod.setSalesStatus(product.getSalesStatus());

        // Removal comes before the new fragment is built, so the old hide timer is cancelled
        // first.
        removeBindeFragment();

        CartModificationList modificationList = new CartModificationList();
        ArrayList<CartModification> modifications = new ArrayList<>();
        if (modification != null) {
            modifications.add(modification);
        }
        modificationList.setCartModifications(modifications);

        Fragment fragment = CartBindeFragment.newInstance(prod, modification, "", true, new CartModificationWrapper(modificationList));
        showFragment(fragment);
    }

    /**
     * Works like showScanProduct but uses the caller's product, message and showSuggestions. A
     * null modification gives an empty list in the formatter.
     */
    public void showProduct(Product product, CartModification modification, String message, boolean showSuggestions) {
        removeBindeFragment();
        CartModificationList modificationList = new CartModificationList();
        ArrayList<CartModification> modifications = new ArrayList<>();
        if (modification != null) {
            modifications.add(modification);
        }
        modificationList.setCartModifications(modifications);
        CartModificationWrapper formatter = new CartModificationWrapper(modificationList);
        CartBindeFragment fragment = CartBindeFragment.newInstance(product, modification, message, showSuggestions, formatter);
        showFragment(fragment);
    }

    /**
     * With a null formatter, the caller's message is shown unchanged and no formatter is passed
     * on. Otherwise the message is replaced by counts taken from the formatter's modification
     * list, as below.
     */
    public void showMessage(String message, boolean showSuggestions, CartModificationWrapper formatter) {
        removeBindeFragment();

        GenericBindeFragment fragment;
        if (formatter == null) {
            fragment = GenericBindeFragment.newInstance(null, message, showSuggestions, null);
        } else {
            // With a successor found, any modification that fails for abo replaces the whole
            // message with the abo notice. Otherwise the message states the count successfully
            // added, plus a second line with the count not added when that is non-zero.
            if (formatter.successorFound) {

                //override title that was passed in
                CartModificationList modificationList = formatter.cartModificationList;
                // The boolean argument selects which modifications are counted: false feeds
                // notAdded and true feeds successfullyAdded.
                int notAdded = CartViewUtilsKtKt.countSuccessfulModifications(modificationList, false);
                int successfullyAdded = CartViewUtilsKtKt.countSuccessfulModifications(modificationList, true);
                int aboFailed = 0;
                if (modificationList != null) {
                    List<CartModification> modifications = modificationList.getCartModifications();
                    if (modifications != null) {
                        for (CartModification modification : modifications) {
                            if (modification.failedForAbo()) {
                                aboFailed++;
                            }
                        }
                    }
                }
                if (aboFailed > 0) {
                    message = LocalizationManager.localize("cart_toast_abo_failed").toString();
                } else {
                    message = LocalizationManager.localizeWithArgs("cart_toast_add_all", successfullyAdded).toString();
                    if (notAdded != 0) {
                        message = ViewStringHelpers.concatPair(
                                ViewStringHelpers.concatPair(message, "\n"),
                                LocalizationManager.localizeWithArgs("cart_toast_not_added_items_text", notAdded).toString());
                    }
                }
            } else {
                // Without a successor, the count is just the list size: 0 keeps the caller's
                // message, 1 gives the header text, and 3 gives "cart_toast_add_all" with 3.
                int addedItems = 0;
                CartModificationList modificationList = formatter.cartModificationList;
                if (modificationList != null) {
                    List<CartModification> modifications = modificationList.getCartModifications();
                    if (modifications != null) {
                        addedItems = modifications.size();
                    }
                }

                if (addedItems != 0) {
                    if (addedItems == 1) {
                        message = LocalizationManager.localize("cart_toast_header").toString();
                    } else {
                        message = LocalizationManager.localizeWithArgs("cart_toast_add_all", addedItems).toString();
                    }
                }
            }
            // Only this branch passes the formatter on with the fragment.
            fragment = GenericBindeFragment.newInstance(null, message, showSuggestions, formatter);
        }
        showFragment(fragment);
    }
}
