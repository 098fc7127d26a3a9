/*
 * A text view that renders prices: setPrice formats a Price, and setPriceInfo passes the current
 * net amount of a PriceInfoResponseData to setPriceInfoText. Each first shows a localized
 * placeholder with the currency symbol when the user hides prices. It then falls back when data is
 * missing, and otherwise localizes the value under an optional label key, with "cart_grossvalue"
 * getting no currency symbol.
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.product.Price;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public class BasicPriceTextView extends AppCompatTextView {
    public BasicPriceTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public final void setPriceInfo(SalesCompany company, User user, String label, PriceInfoResponseData data) {
        // Null data passes an empty string, but setPriceInfoText still clears the text unless
        // prices are hidden.
        setPriceInfoText(company, user, label, data, data != null ? data.getCurrentNetFormatted() : "");
    }

    public final void setPrice(SalesCompany company, User user, String string, Price price, String format) {
        // Hiding needs both company and user; if either is null, the price is shown as usual.
        if (company != null && user != null && user.isHidePrices()) {
            setText(LocalizationManager.localizeWithArgs("hide_prices_placeholder", company.getCurrencySymbol()).toString());
            return;
        }
        if (price == null) {
            // With no price, format is used as a localization key for fallback text; a null format
            // clears the text.
            setText(format != null ? LocalizationManager.localize(format).toString() : null);
            return;
        }
        if (string != null) {
            // "cart_grossvalue" gets only the formatted value; other keys also get the currency
            // symbol of CompanyRepository's current company, not of the company parameter.
            if ("cart_grossvalue".equals(string)) {
                setText(LocalizationManager.localizeWithArgs(string, price.getFormattedValue()).toString());
                return;
            } else {
                setText(LocalizationManager.localizeWithArgs(string, price.getFormattedValue(), CompanyRepository.getInstance(getContext()).getCompany().getCurrencySymbol()).toString());
                return;
            }
        }
        setText(price.getFormattedValue());
    }

    public final void setPriceInfoText(SalesCompany company, User user, String string, PriceInfoResponseData data, String gift) {
        if (company != null && user != null && user.isHidePrices()) {
            setText(LocalizationManager.localizeWithArgs("hide_prices_placeholder", company.getCurrencySymbol()).toString());
            return;
        }
        if (data == null) {
            setText(null);
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (string != null) {
            // gift fills the first placeholder; for "cart_grossvalue" the second argument is an
            // empty string, not the symbol.
            sb.append(LocalizationManager.localizeWithArgs(string, gift, string.equals("cart_grossvalue") ? "" : CompanyRepository.getInstance(getContext()).getCompany().getCurrencySymbol()).toString());
        } else {
            sb.append(gift);
        }
        // For example, with no label, a gift of "12,50" and showAsterisk set gives "12,50 *".
        if (data.getShowAsterisk()) {
            sb.append(" *");
        }
        setText(sb.toString());
    }
}
