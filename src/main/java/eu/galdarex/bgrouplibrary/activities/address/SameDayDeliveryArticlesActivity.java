/*
 * Same-day delivery screen built around the cart's articles. loadAddresses runs an ArticleLoader
 * coroutine on the IO dispatcher in the cart view model's scope, and observes a new
 * MutableLiveData with this activity as lifecycle owner; addMessageItems supplies the list's
 * message row.
 */
package eu.galdarex.bgrouplibrary.activities.address;

import app.callbacks3.ResultDispatcher;

import cart.ArticleLoader;
import app.cart.CartScreenViewModel;

import app.ui3.FunctionObserver;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.util.ArrayList;

import app.coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;

public class SameDayDeliveryArticlesActivity extends BaseAddressActivity
{
    public static final String LIBRARY_PACKAGE = "eu.galdarex.bgrouplibrary";

    @Override
    public int getDeliveryMode()
    {
        return R.string.ga_screen_name_same_day_delivery_articles;
    }

    @Override
    public final void loadAddresses(boolean showLoadingIndicator)
    {
        // showLoading is always called with false; the argument goes to ArticleLoader instead.
        showLoading(false);



        CartScreenViewModel cs = lazyPresenter.getValue();

        MutableLiveData liveData = new MutableLiveData();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(cs), Dispatchers.getIO(), new ArticleLoader(liveData, null, cs, showLoadingIndicator), 2);

        ResultDispatcher subscription = new ResultDispatcher(this, 27);
        liveData.observe(this, new FunctionObserver(22, subscription));
    }

    /**
     * Ignores both flags and always adds the same not-all-articles header and subheader;
     * subclasses override it per screen.
     */
    public void addMessageItems(ArrayList items, boolean allAddressesAvailable, boolean allItemsDeliverable)
    {
        items.add(createDefaultItem(LocalizationManager.localize("same_day_delivery_screen_header_not_all_articles_available").toString(), LocalizationManager.localize("same_day_delivery_screen_subheader_not_all_articles_available").toString()));
    }
}
