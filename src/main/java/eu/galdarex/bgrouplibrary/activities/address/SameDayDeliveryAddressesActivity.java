/*
 * Lists the cart's addresses for same-day delivery and returns the chosen one to the caller.
 * loadAddresses starts an AddressLoader coroutine on the IO dispatcher within the cart view
 * model's scope and observes a new MutableLiveData for its result. Selecting an address, or
 * pressing back with the view model's current selection, sets the activity result and closes the
 * screen. onActivityResult passes a cart-return result straight up and reloads the list after
 * request 1978.
 */
package eu.galdarex.bgrouplibrary.activities.address;

import eu.galdarex.bgrouplibrary.R;
import app.callbacks3.ResultDispatcher;

import cart.AddressLoader;
import app.cart.CartScreenViewModel;

import app.ui3.FunctionObserver;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.util.ArrayList;

import app.coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;

public class SameDayDeliveryAddressesActivity extends BaseAddressActivity
{
    public static final String LIBRARY_PACKAGE = "eu.galdarex.bgrouplibrary";

    @Override
    public int getDeliveryMode()
    {
        return R.string.ga_screen_name_same_day_delivery_addresses;
    }

    @Override
    public final void loadAddresses(boolean showLoadingIndicator)
    {
        // showLoading is always called with false; the argument is handed to AddressLoader
        // instead.
        showLoading(false);


        CartScreenViewModel cs = lazyPresenter.getValue();
        // Each call creates a new LiveData and observes it with this activity as lifecycle owner,
        // so every reload registers its own observer.
        MutableLiveData liveData = new MutableLiveData();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(cs), Dispatchers.getIO(), new AddressLoader(liveData, null, cs, showLoadingIndicator), 2);

        ResultDispatcher subscription = new ResultDispatcher(this, 26);
        liveData.observe(this, new FunctionObserver(22, subscription));
    }

    @Override
    public final void onAddressSelected(Address address)
    {
        // A null address, for example back pressed with nothing selected, cancels. Otherwise the
        // address goes back to the caller under the "SAME_DAY_DELIVERY_DATA_RETURNING_ADDRESS"
        // extra.
        if(address != null)
        {
            Intent data = new Intent();
            data.putExtra("SAME_DAY_DELIVERY_DATA_RETURNING_ADDRESS", address);
            setResult(RESULT_OK, data);
        }
        else
        {
            setResult(RESULT_CANCELED);
        }
        finish();
        overridePendingTransition(R.anim.activity_pop_in, R.anim.activity_pop_out);
    }

    /**
     * Both branches use the same header, and only the subheader differs: no-addresses-available
     * when the flag is true, current-addresses-not-available otherwise. Subclasses override this
     * method to change the message.
     */
    public void addMessageItems(ArrayList items, boolean allAddressesAvailable, boolean allItemsDeliverable)
    {
        items.add(allAddressesAvailable ? //
            createDefaultItem(LocalizationManager.localize("same_day_delivery_screen_header_no_addresses_available").toString(), LocalizationManager.localize("same_day_delivery_screen_subheader_no_addresses_available").toString()) : //
            createDefaultItem(LocalizationManager.localize("same_day_delivery_screen_header_no_addresses_available").toString(), LocalizationManager.localize("same_day_delivery_screen_subheader_current_addresses_not_available").toString()));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent returningIntent)
    {
        // This check runs before the request code is looked at. A result carrying
        // "SAME_DAY_DELIVERY_DATA_RETURNING_TO_CART" is passed up unchanged and ends this screen
        // for any request code.
        if((returningIntent != null ? returningIntent.getSerializableExtra("SAME_DAY_DELIVERY_DATA_RETURNING_TO_CART") : null) != null)
        {
            setResult(RESULT_OK, returningIntent);
            finish();
            return;
        }
        switch(requestCode)
        {
            // Request 1978 reloads the list, passing false as the loading flag.
            case 1978:
                loadAddresses(false);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, returningIntent);
        }
    }

    @Override
    public final void onBackPressed()
    {
        // Back behaves like selecting the view model's current address, so a null selection ends
        // in RESULT_CANCELED.
        CartScreenViewModel cs = lazyPresenter.getValue();
        onAddressSelected(cs.selectedAddress);
    }
}
