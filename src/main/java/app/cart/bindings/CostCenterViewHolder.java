package app.cart.bindings;

import android.view.View;
import android.widget.TextView;

import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

public final class CostCenterViewHolder extends ItemViewHolder {
    public TextViewLocalizable actionText;
    public TextView detailText;
    public TextViewFont nameText;

    public CostCenterViewHolder(View view) {
        super(view);
    }
}
