/*
 * Takes the product reference reply for a product details screen and records on the helper whether
 * usable references came back. Both the error path and the success path then clear the activity's
 * pending store and cart refresh flags, call setServiceProduct with keepLoaded and finally
 * initializeFromIntent. The screen therefore continues its setup whatever the request's outcome.
 */
package app.listeners;

import android.content.Context;

import api.ApiResult;

import app.common.BaseResponseReceiver;

import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceData;
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceDataList;

import java.util.List;

import app.product.ProductDetailsHelper;

public final class ProductReferenceCallback extends BaseResponseReceiver {
   public final ProductDetailsHelper loader;
   public final ProductDetailsActivity activity;
   public final boolean keepLoaded;
   public final ProductDetailsActivity contextActivity;

   public ProductReferenceCallback(ProductDetailsHelper loader, ProductDetailsActivity activity, boolean keepLoaded, ProductDetailsActivity contextActivity) {
      this.loader = loader;
      this.activity = activity;
      this.keepLoaded = keepLoaded;
      this.contextActivity = contextActivity;
   }

   @Override
   public final Context getActivityContext() {
      // The base receiver gets its context from contextActivity rather than from activity.
      return this.contextActivity;
   }

   @Override
   public final void onErrorHandled(ApiResult result) {
      // An error leaves the helper in the same state as a reply with no product target.
      this.loader.hasReferences = false;
      this.loader.references = null;
      this.activity.pendingStoreRefresh = false;
      this.activity.pendingCartRefresh = false;
      this.activity.setServiceProduct(this.keepLoaded);
      this.activity.initializeFromIntent();
   }

   @Override
   public final void onResponseReceived(ApiResult result) {
      ReferenceDataList body;
      List<ReferenceData<Product>> references;
      // A null result or a null body gives null references, which counts as no target.
      if (result != null && (body = (ReferenceDataList) result.body) != null) {
         references = body.getReferences();
      } else {
         references = null;
      }

      // References only count when the first entry points to a product
      boolean hasTarget;
      if (references != null && !references.isEmpty()) {
         ReferenceDataList currentBody;
         List<ReferenceData<Product>> currentReferences;
         ReferenceData<Product> first;
         Product target;
         // Only the first entry decides: a list whose first entry has a null target sets
         // hasReferences to false, even when later entries have targets.
         if (result != null && (currentBody = (ReferenceDataList) result.body) != null
               && (currentReferences = currentBody.getReferences()) != null
               && (first = currentReferences.get(0)) != null) {
            target = first.getTarget();
         } else {
            target = null;
         }
         hasTarget = target != null;
      } else {
         hasTarget = false;
      }

      this.loader.hasReferences = hasTarget;
      // The whole body is stored only when hasTarget is true, and references is null otherwise, so
      // hasReferences and references always agree.
      this.loader.references = hasTarget && result != null ? (ReferenceDataList) result.body : null;
      this.activity.pendingStoreRefresh = false;
      this.activity.pendingCartRefresh = false;
      this.activity.setServiceProduct(this.keepLoaded);
      this.activity.initializeFromIntent();
   }
}
