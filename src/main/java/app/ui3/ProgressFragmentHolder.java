/*
 * Adapts four fragment types to ProgressIndicatorDelegate, with kind choosing the type the stored
 * fragment is cast to: 0 continuous product loading, 1 product information, 2 category products,
 * and anything else category upper. The delegate asks this holder for the fragment, the progress
 * container id and the progress layout. The fragment passed in must match kind, or the casts throw
 * ClassCastException.
 */
package app.ui3;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.ContinuousProductLoadingFragment;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.fragments.ProductInformationFragment;
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment;
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryProductsFragment;
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryUpperFragment;

import app.common.ProgressIndicatorDelegate;

public final class ProgressFragmentHolder extends ProgressIndicatorDelegate {
   public final int kind;
   public final UserAwareFragment fragment;

   public ProgressFragmentHolder(UserAwareFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final int getProgressId() {
      switch (this.kind) {
         case 0:
            return ((ContinuousProductLoadingFragment)this.fragment).getProgressContainerId();
         case 1:
            // Kind 1, and every kind above 2, reports 0 as the container id.
            return 0;
         case 2:
            return R.id.category_products_progress_container;
         default:
            return 0;
      }
   }

   @Override
   public final MasterFragment getFragment() {
      switch (this.kind) {
         case 0:
            return (ContinuousProductLoadingFragment)this.fragment;
         case 1:
            return (ProductInformationFragment)this.fragment;
         case 2:
            return (CategoryProductsFragment)this.fragment;
         default:
            return (CategoryUpperFragment)this.fragment;
      }
   }

   @Override
   public int getProgressMessageId() {
      switch (this.kind) {
         case 0:
            return ((ContinuousProductLoadingFragment)this.fragment).getProgressFragmentLayout();
         case 2:
            CategoryProductsFragment categoryFragment = (CategoryProductsFragment)this.fragment;
            // The first call for a category fragment returns the progress holder layout and sets
            // the fragment's flag; later calls get the delegating callback layout. Because the
            // flag lives on the fragment, a new holder over the same fragment keeps that state.
            if (!categoryFragment.wasInitialProgressFragmentShown) {
               categoryFragment.wasInitialProgressFragmentShown = true;
               return R.layout.layout_progress_fragment_holder;
            }

            return R.layout.layout_delegating_callback;
         default:
            return super.getProgressMessageId();
      }
   }
}
