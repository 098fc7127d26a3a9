package app.checkout;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

import api.ApiResult;
import app.addresses.adapter.ItemAdapter;
import app.addresses.adapter.ItemListener;
import app.common.BaseResponseReceiver;
import app.common.MainApplication;
import app.core2.ServiceRepository;
import app.listeners.ClickRouter;
import app.ui4.ActionResponseReceiver;
import broadcast.LocalBroadcaster;
import eu.galdarex.bgrouplibrary.data.cart.CartManager;
import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.data.localization.CountryList;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.query.SpecificCart;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;

/**
 * One receiver for several requests; kind picks what an answer does and what owner and target are:
 * 3 the current cart (owner ServiceRepository, target an optional BaseResponseReceiver told after
 * the cart is kept and the badge updated), 4 the cost centres fetched during login (owner LoginTask,
 * target the login answer; nothing more to do), 8 the country list (owner CountryLanguageRepository,
 * target the application's Context), 0 the delivery form that checkout's Next stores (owner the
 * ClickRouter, target and extra the clicked view; the cart is fetched again and checkout goes on),
 * 1 hands the answer on to a target ResponseReceiver.
 * As an ItemListener it takes the rows' clicks and does nothing with them.
 */
public final class CallbackReceiver extends ResponseReceiver implements ItemListener {
    public final int kind;
    public final Object owner;
    public final Object target;
    public Object extra;

    public CallbackReceiver(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.extra = target;
    }

    public CallbackReceiver(Object owner, ResponseReceiver target) {
        this(1, owner, target);
    }

    public CallbackReceiver() {
        this(1, null, null);
    }

    @Override
    public void onResponse(ApiResult result) {
        switch (kind) {
            case 3:
                Cart cart = (Cart) result.data;
                if (cart != null) {
                    new CartManager().save(cart);
                    Integer items = cart.getTotalItems();
                    MainApplication.updateCartAmount(items != null ? items : 0);
                }
                if (target != null) {
                    ((ResponseReceiver) target).onResponse(result);
                }
                return;
            case 8:
                CountryList list = (CountryList) result.data;
                if (list == null) {
                    return;
                }
                Context context = (Context) target;
                CountryLanguageRepository repository = (CountryLanguageRepository) owner;
                repository.storage.storeCountries(context, list.getCountries());
                HashMap<String, Country> countries = new HashMap<>();
                for (Country country : list.getCountries()) {
                    countries.put(country.getId(), country);
                }
                repository.countries = countries;
                repository.setCountryLanguage(context, repository.countryCode, repository.languageCode);
                LocalBroadcaster.getInstance(context).sendBroadcast(new Intent(CountryLanguageRepository.countryLanguageChangedAction));
                return;
            case 0:
                MainApplication.restClient.fetchCart(new ActionResponseReceiver(this, 2), new SpecificCart(), null);
                return;
            case 1:
                if (target != null) {
                    ((ResponseReceiver) target).onResponse(result);
                }
                return;
            default:
        }
    }

    @Override
    public void onError(ApiResult result) {
        switch (kind) {
            case 3:
                ((ServiceRepository) owner).broadcastCartError(result, (BaseResponseReceiver) target);
                return;
            case 0:
                ClickRouter.showError((ClickRouter) owner, (View) extra, result);
                return;
            case 1:
                if (target != null) {
                    ((ResponseReceiver) target).onError(result);
                }
                return;
            default:
        }
    }

    @Override
    public void onItemClick(Object obj) {
    }

    @Override
    public void onItemClickAt(Object obj, int i) {
    }

    @Override
    public void onItemPrepare(ItemAdapter itemAdapter, Object obj) {
    }
}
