/*
 * Sends clicks from several product header views to ProductHeaderFragment, with one listener per
 * view and kind choosing the handler: 0 image, 1 favorite, 2 share, 3 price, 4 availability. Any
 * other kind reports that an anonymous user clicked the price progress. Every handler except that
 * last one also receives the clicked view.
 */
package app.ui3;

import android.view.View;

import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment;

public final class ProductHeaderClickListener implements View.OnClickListener {
   public final int kind;
   public final ProductHeaderFragment fragment;

   public ProductHeaderClickListener(ProductHeaderFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            ProductHeaderFragment.onImageClicked(this.fragment, view);
            return;
         case 1:
            ProductHeaderFragment.onFavoriteClicked(this.fragment, view);
            return;
         case 2:
            ProductHeaderFragment.onShareClicked(this.fragment, view);
            return;
         case 3:
            ProductHeaderFragment.onPriceClicked(this.fragment, view);
            return;
         case 4:
            ProductHeaderFragment.onAvailabilityClicked(this.fragment, view);
            return;
         default:
            this.fragment.anonymousUserHasClickedPriceProgress();
      }
   }
}
