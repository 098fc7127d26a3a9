/*
 * Serves as a single LiveData Observer class for many screens: kind picks the handler, and target
 * and argument carry the values captured when the observer was built. Kinds 0 to 7 and 9 pass the
 * emitted value to a static callback on a fragment. Kind 8 turns a cart validation result into
 * checkout, an error dialog or a re-enabled view. Kind 10 reports a quick add-to-cart result
 * through a MutableLiveData, and any other kind updates the cost-center label of a cart entry row.
 * Each branch casts target, argument and value, so they must match the kind chosen at
 * construction.
 */
package app.ui3;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry;
import eu.galdarex.bgrouplibrary.data.deliverymode.SameDayAndDepotDeliveryInfo;
import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.product.ProductDocumentFetchData;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.fragments.ProductDocumentFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartLoadCallback;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CommonCartFragment;
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerQueueFragment;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.GenericBackendError;
import eu.galdarex.bgrouplibrary.repository.RepositoryError;
import eu.galdarex.bgrouplibrary.repository.RequestState;
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController;
import eu.galdarex.bgrouplibrary.tools.CartModificationListListener;
import eu.galdarex.bgrouplibrary.tools.CartOperations;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.RefreshListener;

import app.cart.banner.CartEntryViewHolder;
import app.common.FormatUtils;
import app.consent.ui.ClickDispatcher2;
import app.core2.CartModificationResult;
import app.view.util.ViewHelpers;

import collections.CollectionUtils;
import androidx.core.content.ContextCompat;
import util.ListUtils;

import java.util.Iterator;
import java.util.List;

public final class ResultObserver implements Observer {
   public final int kind;
   public final Object target;
   public final Object argument;

   public ResultObserver(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void onChanged(Object value) {
      switch (this.kind) {
         case 0:
            ProductDocumentFragment.onSecurityDataSheetsFetched((ProductDocumentFragment)this.target, (Context)this.argument, (ProductDocumentFetchData)value);
            return;
         case 1:
            ProductDocumentFragment.onProductFetched((ProductDocumentFragment)this.target, (ProductDocumentFetchData)this.argument, (DataResult)value);
            return;
         case 2:
            EditPickupAddressFragment.onPickupAddressResult((EditPickupAddressFragment)this.target, (View)this.argument, (DataResult)value);
            return;
         case 3:
            ShippingFragment.onDeliveryInfoReceived((ShippingFragment)this.target, (Address)this.argument, (SameDayAndDepotDeliveryInfo)value);
            return;
         case 4:
            CartCostCenterFragment.onSaveResultReceived((CartCostCenterFragment)this.target, (CommonCartFragment)this.argument, (AbstractCartEntryController.Callback)value);
            return;
         case 5:
            CartFragment.onDeleteCartResult((CartFragment)this.target, (List)this.argument, (AbstractCartEntryController.Callback)value);
            return;
         case 6:
            CartFragment.onEntryRemovedResult((CartFragment)this.target, (OrderEntry)this.argument, (AbstractCartEntryController.Callback)value);
            return;
         case 7:
            CartFragment.onDepartmentSwapped((CartFragment)this.target, (CheckoutActivity)this.argument, (DataResult)value);
            return;
         case 8: {
            CartLoadCallback callback = (CartLoadCallback)this.target;
            callback.getClass();
            DataResult result = (DataResult)value;
            // When the request is not completed, or completed without data, the view is only
            // re-enabled.
            boolean completed = result.state.completed;
            CartFragment fragment = callback.fragment;
            View view = (View)this.argument;
            if (!completed) {
               fragment.enableView(view);
            } else {
               Object data = result.data;
               if (data == null) {
                  fragment.enableView(view);
               } else {
                  CartModificationList list = (CartModificationList)data;
                  // When ListUtils reports no modifications, checkout starts. Otherwise the
                  // validation dialog is shown, the cart reloads and the view is re-enabled, so
                  // the view stays disabled only on the checkout path.
                  if (!ListUtils.isNotEmpty(list.getCartModifications())) {
                     fragment.startCheckout(view);
                  } else {
                     fragment.showValidationFailedErrorDialog(list);
                     fragment.refreshCart();
                     fragment.enableView(view);
                  }
               }
            }
            return;
         }
         case 9:
            ScannerQueueFragment.handleAddToCartResult((ScannerQueueFragment)this.target, (ScanQueueProductEntry)this.argument, (CartModificationResult)value);
            return;
         case 10: {
            CartOperations operations = (CartOperations)this.target;
            operations.getClass();
            androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData)this.argument;
            DataResult result = (DataResult)value;
            // A null result is ignored entirely, and liveData is not set.
            if (result != null && result.state.completed) {
               // Both listeners are optional fields that may be null, and they are told before
               // success is posted to liveData.
               CartModificationListListener listener = operations.quickArticleAddFragment;
               Object data = result.data;
               if (listener != null) {
                  listener.onCartModificationList((CartModificationList)data);
               }

               RefreshListener refreshListener = operations.listener;
               if (refreshListener != null) {
                  refreshListener.onRefresh();
               }

               // Success is posted even when data is null; in that case the tracking below has
               // nothing to send.
               liveData.setValue(AbstractCartEntryController.Callback.createSuccess());
               CartModificationList list = (CartModificationList)data;
               if (list != null) {
                  List modifications = list.getCartModifications();
                  if (modifications != null) {
                     Iterator iterator = CollectionUtils.toArrayList(modifications).iterator();

                     while(iterator.hasNext()) {
                        // Each modification is tracked on its own, so a list of three sends three
                        // tracking events.
                        FirebaseTracking.trackCartModification((CartModification)iterator.next());
                     }
                  }
               }
            } else if (result != null) {
               RequestState state = result.state;
               // A result that is present but not completed posts an error. It carries the
               // backend's own error list for a GenericBackendError, and otherwise a single
               // localized generic message.
               if (!state.completed) {
                  RepositoryError error = state.error;
                  if (error instanceof GenericBackendError) {
                     liveData.setValue(AbstractCartEntryController.Callback.createError(((GenericBackendError)error).errorList));
                  } else {
                     liveData.setValue(AbstractCartEntryController.Callback.createError(new ErrorList(new com.hybris.mobile.lib.http.error.Error(LocalizationManager.localize("cart_quick_add_error_message").toString()))));
                  }
               }
            }
            return;
         }
         default: {
            CartEntryViewHolder holder = (CartEntryViewHolder)this.target;
            CostCenterManagement management = (CostCenterManagement)value;
            holder.getClass();
            boolean hasCostCenters;
            // A null management, or a getKsm value of 0 or less, hides the price container and
            // skips all label work.
            if (management != null) {
               hasCostCenters = management.getKsm() > 0;
            } else {
               hasCostCenters = false;
            }

            ViewHelpers.setVisibleOrGone(holder.priceContainer, hasCostCenters);
            if (hasCostCenters) {
               OrderEntry entry = (OrderEntry)this.argument;
               // A new click listener is set each time the observer fires and replaces the earlier
               // one, so clicks use the current management and entry.
               holder.priceContainer.setOnClickListener(new ClickDispatcher2(holder, management, entry, 10));
               holder.statusLabel.setHint(LocalizationManager.localize("cost_center_no_cost_center").toString());
               TextView label = holder.statusLabel;
               CostCenter costCenter = entry.getCostCenter();
               String text;
               // A complete selection shows the formatted cost center, and the count is read again
               // from the holder's liveData, with 0 when it holds no value. An incomplete
               // selection shows a localized warning instead.
               if (holder.isCostCenterSelectionComplete(costCenter)) {
                  management = (CostCenterManagement)holder.liveData.getValue();
                  text = FormatUtils.costCenterLabel(costCenter, management != null ? management.getKsm() : 0);
               } else {
                  text = LocalizationManager.localize("cart_validation_incomplete_cost_center_bookings").toString();
               }

               label.setText(text);
               label = holder.statusLabel;
               CostCenter currentCostCenter = entry.getCostCenter();
               boolean complete = holder.isCostCenterSelectionComplete(currentCostCenter);
               View itemView = holder.itemView;
               int color;
               // Text color shows the state: the default cost center color when complete and
               // default, the primary color when complete otherwise, and red when incomplete.
               if (complete) {
                  Context context = itemView.getContext();
                  management = (CostCenterManagement)holder.liveData.getValue();
                  color = ContextCompat.getColor(context, management != null && management.isDefaultCostCenter(currentCostCenter) ? R.color.cost_center_default_text : R.color.consent_primary);
               } else {
                  color = ContextCompat.getColor(itemView.getContext(), R.color.status_red);
               }

               label.setTextColor(color);
               label = holder.statusLabel;
               currentCostCenter = entry.getCostCenter();
               management = (CostCenterManagement)holder.liveData.getValue();
               int style;
               // Style 2 is Typeface.ITALIC and 0 is Typeface.NORMAL, so only the default cost
               // center is shown in italics.
               if (management != null && management.isDefaultCostCenter(currentCostCenter)) {
                  style = 2;
               } else {
                  style = 0;
               }

               label.setTypeface((Typeface)null, style);
            }
            return;
         }
      }

   }
}
