/*
 * Single callback object for ProductHeaderFragment that serves three interfaces: a material option
 * selection refreshes material data, a dialog action retries subscription creation, and a dialog
 * item selection is routed by kind.
 */
package app.ui3;

import app.common.ActionCallback;
import app.common.DialogResult;
import app.product.adapter.MaterialVariantOptionItem;
import app.product.adapter.SelectionListener;

import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment;
import eu.galdarex.bgrouplibrary.tools.ItemSelectListener;
import eu.galdarex.bgrouplibrary.tools.DialogOption;

public final class ProductHeaderCallback implements ItemSelectListener, SelectionListener, ActionCallback {
    public final int kind;

    public final ProductHeaderFragment fragment;

    public ProductHeaderCallback(ProductHeaderFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }


    @Override
    public void onSelectionChanged(MaterialVariantOptionItem option, boolean isSelected) {
        // Passes the option and its new selected state straight through to the fragment.
        fragment.refreshMaterialData(option, isSelected);
    }

    @Override
    public void onAction(DialogResult result) {
        ProductHeaderFragment.createSubscriptionOnRetry(fragment, result);
    }

    @Override
    public void onItemSelected(DialogOption option) {
        // Kind 0 adds the chosen option to bookmarks; any other kind treats it as a subscription
        // dialog choice.
        switch (kind) {
            case 0:
                ProductHeaderFragment.addToBookmarkFromDialog(fragment, option);
                break;
            default:
                ProductHeaderFragment.onSubscriptionDialogSelected(fragment, option);
        }
    }
}
