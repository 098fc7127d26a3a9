/*
 * Builds a cart-change popup: the constructor inflates popup_cart_modification, looks up its views
 * and wraps the layout in a focusable PopupWindow. Touching the content view or the OK button runs
 * ClickRouter kind 0, which only dismisses the window. The cancel_button view runs
 * DismissClickListener, which dismisses the window and then calls the given ConfirmCallback.
 * updateViews later hides the price, quantity, total, button and extra views together.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.tools.CartModificationWrapper;
import eu.galdarex.bgrouplibrary.views.BasicPriceTextView;
import eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import app.view.util.ViewHelpers;

import java.util.ArrayList;
import java.util.Arrays;

public final class CartModificationPopup {
    public final TextViewLocalizable titleView;
    public final TextView messageView;
    public final TextView quantityView;
    public final TextView totalView;
    public final BasicPriceTextView oldPriceView;
    public final BasicPriceTextView newPriceView;
    public final View confirmButton;
    public final View cancelButton;
    public final View extraView;
    public final TextView deliveryView;
    public final TextView promoView;
    public final View contentView;
    public final PopupWindow popupWindow;
    public CartModification modification;
    public CartModificationWrapper formatter;
    public boolean autoDismiss;
    public boolean dismissed;

    public CartModificationPopup(Context context, ConfirmCallback callback) {
        this.autoDismiss = true;
        this.dismissed = false;
        // One listener instance is shared by the content view and the OK button.
        final View.OnClickListener onClickListener = new ClickRouter(this, 0);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_cart_modification, null);
        this.contentView = contentView;
        this.titleView = (TextViewLocalizable)contentView.findViewById(R.id.title_view);
        this.messageView = (TextView)contentView.findViewById(R.id.message_view);
        this.quantityView = (TextView)contentView.findViewById(R.id.quantity_view);
        this.totalView = (TextView)contentView.findViewById(R.id.total_view);
        this.oldPriceView = (BasicPriceTextView)contentView.findViewById(R.id.old_price_view);
        this.newPriceView = (BasicPriceTextView)contentView.findViewById(R.id.new_price_view);
        this.confirmButton = contentView.findViewById(R.id.confirm_button);
        this.cancelButton = contentView.findViewById(R.id.cancel_button_cart_modification_popup);
        this.extraView = contentView.findViewById(R.id.extra_view);
        // extraView starts hidden and takes no layout space.
        this.extraView.setVisibility(View.GONE);
        final View oKButton = (ButtonLocalizable)contentView.findViewById(R.id.o_k_button);
        // This local cancelButton is the cancel_button view and shadows the field, which holds
        // cancel_button_cart_modification_popup; only this local view gets a listener here.
        final View cancelButton = (ButtonLocalizable)contentView.findViewById(R.id.cancel_button);
        this.deliveryView = (TextView)contentView.findViewById(R.id.delivery_view);
        this.promoView = (TextView)contentView.findViewById(R.id.promo_view);
        // With a null callback this listener does nothing, so the popup then stays open on cancel.
        cancelButton.setOnClickListener(new DismissClickListener(this, callback));
        contentView.setOnClickListener(onClickListener);
        oKButton.setOnClickListener(onClickListener);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height that wraps
        // the content.
        PopupWindow popupWindow = new PopupWindow(contentView, -1, -2);
        this.popupWindow = popupWindow;
        popupWindow.setOutsideTouchable(true);
        // Focusable, so the popup takes focus and key input while shown.
        this.popupWindow.setFocusable(true);
    }

    public final void updateViews() {
        final ArrayList<View> viewsList = new ArrayList<>(Arrays.asList(new View[] {this.newPriceView, this.quantityView, this.totalView, this.oldPriceView, this.confirmButton, this.cancelButton, this.extraView}));
        // The list holds seven views; titleView, messageView, deliveryView and promoView are left
        // out, so their visibility is unchanged.
        ViewHelpers.setViewsVisibleOrInvisible(viewsList, false);
    }
}
