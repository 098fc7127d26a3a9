package orderpricing;

import androidx.lifecycle.LiveData;

import app.cart.OrderViewModel;
import eu.galdarex.bgrouplibrary.repository.UserDataRepository;
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.CCAndDpdPostalCode;

/**
 * The points of service that the checkout offers for its postal codes: click-and-collect stores
 * for the first code, DPD points for the second, both kinds when the two codes are the same.
 */
public final class OrderPricing {

    private OrderPricing() {
    }

    /**
     * Posts a DataResult with the PointOfServiceList of the stores that match the postal code.
     * mode is the caller's request kind; the request does not depend on it.
     */
    public static LiveData loadPricing(OrderViewModel viewModel, CCAndDpdPostalCode postalCodes, int mode) {
        String ccPostalCode = postalCodes.getCcPostalCode();
        String dpdPostalCode = postalCodes.getDpdPostalCode();
        String filter = null;
        if (ccPostalCode == null && dpdPostalCode != null) {
            filter = "dpd";
        } else if (ccPostalCode != null && dpdPostalCode == null) {
            filter = "clickcollect";
        }
        return UserDataRepository.getInstance(viewModel.getApplication())
                .getPointsOfService(ccPostalCode != null ? ccPostalCode : dpdPostalCode, filter, true);
    }
}
