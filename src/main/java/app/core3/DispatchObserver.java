package app.core3;

import androidx.lifecycle.Observer;

import app.product.adapter.ProductCartAdapter;
import app.support.DecoderSupport;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.user.User;

/**
 * Follows the signed-in user. Kind 1, a product page's reference rows: the add button's tint is
 * worked out again from whether the cart may be used, and the rows are bound again.
 */
public final class DispatchObserver implements Observer<User> {
    public final Object target;
    public final int kind;

    public DispatchObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(User user) {
        if (kind == 1) {
            ProductCartAdapter adapter = (ProductCartAdapter) target;
            adapter.addIcon = DecoderSupport.tintDrawableWithColor(DecoderSupport.loadDrawable(R.drawable.ic_add_to_cart, adapter.context),
                    adapter.fragment.canUseCart() ? R.color.tab_icon_selected : R.color.progress_button_indicator_background, adapter.context);
            adapter.notifyDataSetChanged();
        }
    }
}
