/*
 * Adapter that lists a fragment's product references as cart rows, each with an image, code, name,
 * quantity and add-to-cart button. Binding picks the image source, enables the button from the
 * fragment's cart access and attaches a ClickDispatcher2 to it. addToCart builds a one-unit cart
 * entry and adds a default cost center when the user qualifies. It then swaps the button for a
 * progress bar and sends the request through the shared REST client, with CloseableHandle and
 * DelegatingResponseReceiver taking the result.
 */
package app.product.adapter;

import eu.galdarex.bgrouplibrary.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.addresses.adapter.BaseItemViewHolder;
import app.addresses.adapter.GlideFragmentBase;
import app.addresses.adapter.ItemListener;

import app.common.CheckoutUtils;
import app.common.MainApplication;
import app.consent.ui.ClickDispatcher2;
import app.core2.DelegatingResponseReceiver;
import app.core3.DispatchObserver;
import app.listeners.CartModificationListener;
import app.support.DecoderSupport;
import app.util2.AppUtils;
import app.view.util.ViewHelpers;

import account.UserPrefsViewModel;

import recycler.BaseViewHolder;

import app.tasks.CloseableHandle;

import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.product.Image;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.ProductReference;
import eu.galdarex.bgrouplibrary.data.query.QueryCartAddEntry;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.ProductContentFragment;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

import text.StringUtils;
import util.ListUtils;

import java.text.MessageFormat;
import java.util.Locale;

public final class ProductCartAdapter extends GlideFragmentBase {
   public final CartModificationListener cartHandler;
   /**
    * Tinted once in the constructor and reused for every row's add button.
    */
   public Drawable addIcon;
   public final Context context;
   public final ProductContentFragment fragment;
   public final User user;
   public boolean showImages = true;

   public ProductCartAdapter(ProductContentFragment fragment, ItemListener itemListener, CartModificationListener cartHandler, User user) {
      super(fragment, itemListener);
      this.cartHandler = cartHandler;
      // Takes the context field that the superclass constructor set.
      this.context = super.context;
      this.fragment = fragment;
      this.user = user;
      (new UserPrefsViewModel(this.context)).observe((androidx.lifecycle.LifecycleOwner) this.context, new DispatchObserver(this, 1));
      // The tint is chosen once from canUseCart: the selected tab color when the cart can be used,
      // otherwise the indicator background color. Binding later updates only the enabled state,
      // not the tint.
      this.addIcon = DecoderSupport.tintDrawableWithColor(DecoderSupport.loadDrawable(R.drawable.ic_add_to_cart, this.context), fragment.canUseCart() ? R.color.tab_icon_selected : R.color.progress_button_indicator_background, this.context);
   }

   /**
    * Requests one unit of the given article code and puts the holder into its loading state while
    * the request is pending.
    */
   public final void addToCart(String cartCode, CartItemViewHolder holder) {
      QueryCartAddEntry entry = new QueryCartAddEntry();
      entry.setArticleCode(cartCode);
      entry.setQuantity(1);
      // Cost center data is attached only when management exists, cost centers are active for the
      // user and isKsmSatisfied passes. For an anonymous or null user, that check receives null
      // instead of the management object.
      CostCenterManagement management = CheckoutUtils.getCostCenterManagement();
      if(management != null) {
         User currentUser = this.user;
         if(CheckoutUtils.isCostCenterActiveFor(currentUser)
               && CheckoutUtils.isKsmSatisfied(CheckoutUtils.isAnonymousOrNull(currentUser) ? null : CheckoutUtils.getCostCenterManagement())) {
            entry.setDefaultCostCenter(management, currentUser, CheckoutUtils.hasActiveCostCenter());
         }
      }

      // The button is hidden before sending, and invisible views do not take clicks. The result
      // handler receives the code, the holder and code 19.
      ViewHelpers.setInvisible(holder.addButton);
      ViewHelpers.setVisible(holder.progressBar);
      CloseableHandle resultHandler = new CloseableHandle(this, cartCode, holder, 19);
      DelegatingResponseReceiver receiver = new DelegatingResponseReceiver(this, resultHandler, holder);
      MainApplication.restClient.addEntryToCart(receiver, entry, null);
   }

   @Override
   public final BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_cart, parent, false);
      CartItemViewHolder holder = new CartItemViewHolder(itemView);
      holder.thumbnail = itemView.findViewById(R.id.thumbnail);
      holder.titleText = itemView.findViewById(R.id.title);
      holder.subtitleText = itemView.findViewById(R.id.subtitle);
      TextViewFont countText = itemView.findViewById(R.id.productCountTxt);
      holder.quantityText = itemView.findViewById(R.id.articleCount);
      holder.addButton = itemView.findViewById(R.id.addButton);
      holder.progressBar = itemView.findViewById(R.id.buildAddToCartProgressBar);
      return holder;
   }

   @Override
   public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
      CartItemViewHolder holder = (CartItemViewHolder) viewHolder;
      ProductReference productReference = (ProductReference)this.getItem(position);
      if (productReference != null) {
         Product product = productReference.getTarget();
         // Both image keys of the holder are set to the product code.
         holder.imageUrl = product.getCode();
         holder.thumbnailUrl = product.getCode();
         String previewImageUrl = AppUtils.getPreviewImageUrl(product);
         // Image choice: first, the medium URL of the first product image when the image list is
         // non-empty; else the preview URL over a placeholder; else the placeholder alone. A null
         // first image passes a null URL to loadUrl.
         if (ListUtils.isNotEmpty(product.getImages())) {
            MessageFormat.format("images found for {0}", product.getCode());
            Image image = product.getFirstImage();
            String mediumUrl = null;
            if (image != null) {
               mediumUrl = image.getMediumUrl();
            }
            holder.thumbnail.loadUrl(this.requestManager, mediumUrl);
         } else if (StringUtils.isNotEmpty(previewImageUrl)) {
            MessageFormat.format("url found for {0}", product.getCode());
            holder.thumbnail.setImageResource(R.drawable.bg_placeholder_product);
            holder.thumbnail.loadUrl(this.requestManager, previewImageUrl);
         } else {
            MessageFormat.format("no image found for {0}", product.getCode());
            holder.thumbnail.setImageResource(R.drawable.bg_placeholder_product);
         }
         holder.titleText.setText(product.getPlainCode());
         holder.subtitleText.setText(product.getName());
         // A null quantity is shown as one; for example, a quantity of 3 gives "x 3".
         String cCount = String.format(Locale.getDefault(), "x %d", productReference.getQuantity() != null ? productReference.getQuantity().intValue() : 1);
         holder.quantityText.setText(cCount);
         boolean canAddToCart = this.fragment.canUseCart();
         // Each bind makes the button visible again and hides the progress bar, clearing any
         // loading state a recycled holder kept from addToCart.
         holder.addButton.setEnabled(canAddToCart);
         ViewHelpers.setVisible(holder.addButton);
         ViewHelpers.setInvisible(holder.progressBar);
         holder.addButton.setImageDrawable(this.addIcon);
         // The click listener receives this adapter, the product, the holder and code 12.
         holder.addButton.setOnClickListener(new ClickDispatcher2(this, product, holder, 12));
      }
   }
}
