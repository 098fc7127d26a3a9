/*
 * Routes clicks for many unrelated screens through one View.OnClickListener. kind picks the case
 * in onClick, and target holds the object that case casts to, so a router must be created with a
 * target that matches its kind or the cast throws ClassCastException. Kinds 0 to 7 act on a cart
 * popup, a spinner, a price reload, an icon row, a progress view, a country and language dialog, a
 * shipping form and a product documents screen; any other kind is ignored. showError is a static
 * helper for routers whose target is a ShippingFragment.
 */
package app.listeners;

import app.addresses.adapter.BaseItemViewHolder;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.common.MainApplication;

import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.datepicker.MaterialCalendar;
import com.hybris.mobile.lib.http.error.ErrorList;

import app.ui4.DialogClickListener;

import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.order.DeliveryForm;
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.store.PointOfService;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageDialogFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment;
import eu.galdarex.bgrouplibrary.fragments.scanner.ProductDocumentsFragment;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.NoSelectionSpinner;
import eu.galdarex.bgrouplibrary.views.PriceProgress;
import eu.galdarex.bgrouplibrary.views.ProductIconContainer;
import eu.galdarex.bgrouplibrary.views.TitleContentProgress;

import java.util.ArrayList;
import java.util.HashMap;

import app.checkout.CallbackReceiver;

import api.ApiResult;

import app.core2.AbstractUserSession;

import app.price.tasks.TaskRunnable;
import app.text.TextChecks;

public final class ClickRouter
implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * kind is final, so one instance always takes the same case.
     */
    public ClickRouter(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    /**
     * target must be a ShippingFragment. When TextChecks.isEmpty accepts the extracted message, the
     * localized default text is shown instead.
     */
    public static void showError(ClickRouter router, View destination, ApiResult result) {
        // result.error must be an ErrorList, or this cast throws ClassCastException.
        String message = com.hybris.mobile.lib.http.utils.a_2.q((ErrorList) result.error);
        String text = TextChecks.isEmpty(message) ? LocalizationManager.localize("common_error_default_message").toString() : message;
        DialogClickListener dialogClickListener = new DialogClickListener(2, router, destination);
        ((ShippingFragment) router.target).showErrorDialog(text, dialogClickListener, null);
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Only closes the window; unlike the cancel listener it never calls the confirm
            // callback.
            case 0:
                ((CartModificationPopup) this.target).popupWindow.dismiss();
                return;
            case 1: {
                NoSelectionSpinner noSelectionSpinner = (NoSelectionSpinner) this.target;
                // A disabled spinner swallows the click.
                if (noSelectionSpinner.enabledFlag) {
                    noSelectionSpinner.spinner.performClick();
                }
                return;
            }
            case 2: {
                // The failed price callback's task: its target must be a PriceProgress and its
                // data the price load's values. The load is started again with the same values.
                TaskRunnable task = (TaskRunnable) ((ActionCallback) this.target).target;
                PriceProgress priceProgress = (PriceProgress) task.target;
                AutoInitState request = (AutoInitState) task.data;
                priceProgress.postPriceLoad((SalesCompany) request.callback, (User) request.cache, (Product) request.cachedValue, (BaseItemViewHolder) request.messaging, request.initialized);
                return;
            }
            case 3: {
                ProductIconContainer container = (ProductIconContainer) this.target;
                // Without an image listener the click is ignored and no child lookup happens.
                if (container.imageClickListener != null) {
                    // Reports the index of the child identical to resolveItemView(view); if the
                    // third child matches, onIndexSelected gets 2, and if none matches nothing is
                    // reported. resolveItemView is called again for each child checked.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        if (container.getChildAt(i) == container.resolveItemView(view)) {
                            container.imageClickListener.onIndexSelected(i);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 4: {
                TitleContentProgress progress = (TitleContentProgress) this.target;
                // The loading state is shown before the listener runs, so it appears even when
                // clickListener is null.
                progress.showLoading();
                View.OnClickListener clickListener = progress.clickListener;
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                return;
            }
            case 5: {
                CountryLanguageDialogFragment fragment = (CountryLanguageDialogFragment) this.target;
                // Nothing happens until both a country and a language are chosen.
                if (fragment.countryLanguageFragment.getCountry() != null
                        && fragment.countryLanguageFragment.getLanguage() != null) {
                    Context context = fragment.getContext();
                    fragment.mProgressDialog = new ProgressDialog(context);
                    fragment.mProgressDialog.setIndeterminate(true);
                    // The loading text is localized for the newly chosen country and language ids.
                    fragment.mProgressDialog.setMessage(LocalizationManager.localizeFromCache("common_loading",
                            fragment.countryLanguageFragment.getCountry().getId(),
                            fragment.countryLanguageFragment.getLanguage().getId()).toString());
                    fragment.mProgressDialog.setCancelable(false);
                    // The dialog is built first but shown only when store(false) returns true; on
                    // false it stays hidden yet still replaces mProgressDialog.
                    if (fragment.countryLanguageFragment.store(false)) {
                        fragment.mProgressDialog.show();
                    }
                }
                return;
            }
            case 6: {
                ShippingFragment fragment = (ShippingFragment) this.target;
                DeliveryMode selectedMode = fragment.adapter.selectedMode;
                // Without a selected delivery mode the click does nothing and no request is sent.
                if (selectedMode != null) {
                    AbstractUserSession restClient = MainApplication.restClient;
                    CallbackReceiver callback = new CallbackReceiver(0, this, view);
                    PointOfService service = fragment.mSelectedPointOfService;
                    // The point of service is only sent for delivery modes that use one
                    PointOfService pointOfService = !com.hybris.mobile.lib.http.utils.a_2.x(selectedMode) ? null : service;
                    boolean expressActive = selectedMode.isExpressActive();
                    // The form carries the optional point of service, the selected mode and that
                    // mode's express flag, and fragment.onSaferRequestListener goes along with the
                    // request.
                    restClient.submitDeliveryForm(callback, new DeliveryForm(pointOfService, selectedMode, expressActive), fragment.onSaferRequestListener);
                }
                return;
            }
            case 7: {
                ProductDocumentsFragment fragment = (ProductDocumentsFragment) this.target;
                // Opens the details screen for the fragment's product, using the fragment's
                // context to build the intent.
                fragment.startActivity(ProductDetailsActivity.createIntent(fragment.getContext(), fragment.product));
                return;
            }
            default:
                // The library click handlers merged in as kinds 8 and above (Material's calendar,
                // AppCompat's drawer toggle, alert dialog and toolbar, ExoPlayer's track
                // selection) are in LibraryClickRouter.
                return;
        }
    }
}
