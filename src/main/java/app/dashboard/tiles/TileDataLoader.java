/*
 * Loads the data for one tile list, choosing what to fetch by an integer mode fixed at
 * construction. TileList.refresh calls createHandle, which sets the list's available flag as a
 * side effect and returns the object then bound to every tile. Remote branches wrap a Retrofit
 * call with BaseRepository.toErrorResult, post it into a MutableLiveData and block on
 * AppUtils2.awaitOnHandler with the request's handler; other branches sleep or read the current
 * user, so createHandle blocks its calling thread. The request supplies the user, department,
 * context, handler and tag the branches read.
 */
package app.dashboard.tiles;

import app.api.ChemicalApi;
import app.api.CustomerServiceApi;
import app.api.OrderApprovalApi;
import app.api.SubscriptionApi;
import app.cart.helpers.BundleUtils;
import app.common.MainApplication;
import text.StringUtils;
import app.util.AppUtils;
import app.util.AppUtils2;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;

import eu.galdarex.bgrouplibrary.data.chemical.ChemicalProductsCount;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.order.OrderApprovalPreview;
import eu.galdarex.bgrouplibrary.data.order.OrderHistory;
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail;
import eu.galdarex.bgrouplibrary.data.ssp.CustomerServiceData;
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionPreviewData;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.ChemicalOrganizationRepository;
import eu.galdarex.bgrouplibrary.repository.CatalogRepository;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.repository.OrderRepository;
import eu.galdarex.bgrouplibrary.repository.SettingsRepository;
import eu.galdarex.bgrouplibrary.repository.UserDataRepository;

/** Multiplexing tile data loader. */
public final class TileDataLoader extends AppUtils2 {

    /**
     * Shared by all modes; its user may be null, and several branches check for that before use.
     */
    public final CustomerMenuTiles request;

    /**
     * Any value without its own case, such as 12, takes the default branch.
     */
    public final int mode;

    public TileDataLoader(final CustomerMenuTiles request, final int type) {
        super();
        this.mode = type;
        this.request = request;
    }

    @Override
    public final Object createHandle(final TileList tileList, final boolean refresh) {
        switch (this.mode) {
            // Listed first but matched last: Java picks a case by value, so this runs only for
            // modes with no case of their own.
            default:
                // CASE: remaining tiles
                final CustomerMenuTiles requestDefault = this.request;

                {
                    // A 100 ms sleep precedes the check; on interruption the interrupt flag is set
                    // again so callers can still see it, and the branch carries on.
                    final long timeout = 100;
                    try {
                        Thread.sleep(timeout);
                    } catch (final InterruptedException error) {
                        Thread.currentThread().interrupt();
                    }
                }

                // Available only for an anonymous user outside net price mode; the null return
                // means tiles are bound with null.
                tileList.available =
                        requestDefault.isAnonymousUser() && !AppUtils.isNetPriceMode();
                return null;
            case 0:
                // CASE: Chemical Products Count Tile
                final CustomerMenuTiles request0 = this.request;
                ChemicalProductsCount count = null;

                // A null, temporary or service-restricted user makes the tile unavailable before
                // any network call.
                if (request0.user == null
                        || request0.user.isTempCustomer()
                        || BundleUtils.isServiceAccessRestricted(request0.user)) {
                    // GUARD: Enabled only for real users
                    tileList.available = false;
                    return null;
                }
                try {
                    final String separation;

                    // The request is keyed by the unit's uid when the user has a unit, otherwise
                    // by the user's own uid.
                    if (request0.user.getUnit() != null) {
                        separation = request0.user.getUnit().getUid();
                    } else {
                        separation = request0.user.getUid();
                    }

                    ChemicalOrganizationRepository.FACTORY.getInstance(request0.context);

                    final Call<ChemicalProductsCount> call =
                            BaseRepository.createService(ChemicalApi.class)
                                    .getChemicalProductsCount(separation);
                    // A fresh MutableLiveData receives the wrapped call through postValue, and
                    // awaitOnHandler on the request's handler yields the value cast to the
                    // expected type.
                    final MutableLiveData liveData = new MutableLiveData();
                    liveData.postValue(BaseRepository.toErrorResult(call));

                    // Any exception in this block leaves count null.
                    count =
                            (ChemicalProductsCount)
                                    AppUtils2.awaitOnHandler(request0.handler, liveData);

                } catch (final Exception error) {
                    error.getMessage();
                }

                // Availability follows hasChemicalDatabase, not the load: a user with the database
                // whose request failed gets an available tile and a null count.
                if (request0.user != null && request0.user.hasChemicalDatabase()) {
                    tileList.available = true;
                    return count;
                }
                tileList.available = false;
                return null;
            case 8:
                // CASE: Customer Service Tile
                final CustomerMenuTiles request8 = this.request;
                CustomerServiceData serviceData = null;

                try {
                    // A restricted user gets no request, and the null serviceData is returned.
                    if (BundleUtils.isServiceAccessRestricted(request8.user)) {
                        tileList.available = false;
                    } else {
                        CatalogRepository.DEFAULT.getInstance(request8.context);

                        final Call<CustomerServiceData> call =
                                BaseRepository.createService(CustomerServiceApi.class)
                                        .getCustomerServiceData(
                                                MainApplication.restClient.getAccessToken(null));
                        final MutableLiveData liveData = new MutableLiveData();
                        liveData.postValue(BaseRepository.toErrorResult(call));

                        serviceData =
                                (CustomerServiceData)
                                        AppUtils2.awaitOnHandler(request8.handler, liveData);
                        // Available exactly when data arrived; an exception anywhere in the block
                        // also marks it unavailable and returns null.
                        tileList.available = (serviceData != null);
                    }
                } catch (final Exception error) {
                    // a failed load marks the tile unavailable
                    tileList.available = false;
                }

                return serviceData;
            case 9:
                // CASE: Subscription Tile
                final CustomerMenuTiles request9 = this.request;
                SubscriptionPreviewData previewData = null;

                try {
                    // Same user guard as mode 0; a blocked user gets null data without a request.
                    if (request9.user == null
                            || request9.user.isTempCustomer()
                            || BundleUtils.isServiceAccessRestricted(request9.user)) {
                        tileList.available = false;

                    } else {
                        SettingsRepository.DEFAULT.getInstance(request9.context);

                        final Call<SubscriptionPreviewData> call =
                                BaseRepository.createService(SubscriptionApi.class)
                                        .getSubscriptionPreview(MainApplication.restClient.getAccessToken(null));
                        final MutableLiveData liveData = new MutableLiveData();
                        liveData.postValue(BaseRepository.toErrorResult(call));

                        previewData =
                                (SubscriptionPreviewData)
                                        AppUtils2.awaitOnHandler(request9.handler, liveData);
                        tileList.available = (previewData != null);
                    }
                } catch (final Exception error) {
                    // a failed load marks the tile unavailable
                    tileList.available = false;
                }

                return previewData;
            case 11:
                // CASE: Anonymous User Tile
                final CustomerMenuTiles request11 = this.request;

                {
                    // Modes 11 and 10 sleep 200 ms, twice the default branch's delay, before
                    // deciding availability.
                    final long timeout = 200;
                    try {
                        Thread.sleep(timeout);
                    } catch (final InterruptedException error) {
                        Thread.currentThread().interrupt();
                    }
                }

                tileList.available = (request11.user == null || request11.user.isAnonymous());
                return null;
            case 10:
                // CASE: Net Price Mode Tile
                {
                    final long timeout = 200;
                    try {
                        Thread.sleep(timeout);
                    } catch (final InterruptedException error) {
                        Thread.currentThread().interrupt();
                    }
                }

                tileList.available = AppUtils.isNetPriceMode();
                return null;

            case 1:
                // CASE: User Tile
                final CustomerMenuTiles request1 = this.request;

                // The user object is returned even when the tile is unavailable, so bind may still
                // receive it.
                tileList.available = !request1.isAnonymousUser();
                return request1.user;

            case 2:
                // CASE: Shipping Address Tile
                final CustomerMenuTiles request2 = this.request;
                Address address = null;

                // The default shipping address is preferred, and the department's default billing
                // address is used only when none exists; a null or anonymous user yields no
                // address.
                if (request2.user != null && !request2.user.isAnonymous()) {
                    if (null == (address = request2.user.getDefaultShippingAddress())) {
                        address = request2.user.getDefaultBillingAddress(request2.department);
                    }
                }
                tileList.available =
                        !BundleUtils.isAccountDataRestricted(request2.user) && address != null;

                final boolean admin =
                        (request2.user != null
                                && !request2.user.isAnonymous()
                                && request2.user.isCustomerDataAdministration());
                // An AddressEntry is returned in every outcome, wrapping a null address when none
                // was found.
                return new AddressEntry(address, admin);

            case 3:
                // CASE: Invoice Address Tile
                final CustomerMenuTiles request3 = this.request;

                if (BundleUtils.isAccountDataRestricted(request3.user)) {
                    tileList.available = false;
                    return null;

                } else {
                    final Address billAddress =
                            (request3.user != null
                                    ? request3.user.getDefaultBillingAddress(request3.department)
                                    : null);

                    // Unlike mode 2 the admin flag is always false, and anonymous users are
                    // excluded through the request rather than the user.
                    tileList.available = (billAddress != null && !request3.isAnonymousUser());
                    return new AddressEntry(billAddress, false);
                }

            case 4:
                // CASE: Default Cost Center Tile
                final CustomerMenuTiles request4 = this.request;
                CostCenterManagement management = null;

                try {
                    final UserDataRepository repository =
                            UserDataRepository.getInstance(request4.context);

                    // The repository gets the inverse of refresh: a forced refresh passes false,
                    // an ordinary load true. Exceptions leave management null.
                    management =
                            (CostCenterManagement)
                                    AppUtils2.awaitOnHandler(
                                            request4.handler,
                                            repository.getCostCenters(
                                                    request4.department,
                                                    request4.user,
                                                    !refresh));

                } catch (final Exception error) {
                    final String message = request4.tag;
                    error.getMessage();
                }

                final CostCenter costCenter =
                        (management != null ? management.getDefaultCostCenter() : null);

                // For unrestricted users management is returned even when inactive or lacking a
                // default cost center, while available needs it loaded, active and with a default
                // cost center.
                if (!BundleUtils.isAccountDataRestricted(request4.user)) {
                    tileList.available =
                            (management != null && management.isActive() && costCenter != null);
                    return management;
                }

                // CASE: disabled for special user role
                tileList.available = false;
                return null;

            case 5:
                // CASE: Company Phone Tile
                final CustomerMenuTiles request5 = this.request;

                // This lookup sits outside any try block, so an exception here leaves createHandle
                // and makes TileList.refresh return false without binding.
                final String phone =
                        CompanyRepository.getInstance(request5.context)
                                .getCompany()
                                .getDisplayPhone();

                tileList.available = !StringUtils.isEmpty(phone) && !AppUtils.isNetPriceMode();
                return phone;

            case 6:
                // CASE: Last Order Tile
                final CustomerMenuTiles request6 = this.request;
                OrderHistoryHolder holder = null;

                // Two dependent loads: the order history first, then that order's details using
                // its code; an empty or missing code skips the second request.
                if (!BundleUtils.isOrderAccessRestricted(request6.user)) {
                    OrderHistory orderHistory = null;

                    try {
                        final OrderRepository orderRepository0 =
                                OrderRepository.getInstance(request6.context.getApplicationContext());

                        orderHistory =
                                (OrderHistory)
                                        AppUtils2.awaitOnHandler(
                                                request6.handler,
                                                orderRepository0.fetchOrderHistory(
                                                        request6.department,
                                                        request6.user,
                                                        !refresh));

                    } catch (final Exception error) {
                        error.getMessage();
                    }

                    String identifier = null;

                    if (orderHistory != null) identifier = orderHistory.getCode();

                    OrderHistoryDetail orderHistoryDetail = null;

                    if (!TextUtils.isEmpty(identifier))
                        try {
                            final OrderRepository orderRepository1 =
                                    OrderRepository.getInstance(
                                            request6.context.getApplicationContext());

                            orderHistoryDetail =
                                    (OrderHistoryDetail)
                                            AppUtils2.awaitOnHandler(
                                                    request6.handler,
                                                    orderRepository1.fetchOrderDetail(
                                                            identifier, !refresh, false));

                        } catch (final Exception error) {
                            error.getMessage();
                        }

                    final OrderHistoryHolder temp = new OrderHistoryHolder();

                    {
                        temp.order = orderHistory;
                        temp.details = orderHistoryDetail;
                    }

                    // The holder is returned only when both loads succeeded; if either is missing
                    // the tile is unavailable and null is returned.
                    tileList.available =
                            (orderHistory != null && orderHistoryDetail != null) ? true : false;

                    holder = (tileList.available ? temp : null);

                } else {
                    tileList.available = false;
                }

                return holder;

            case 7:
                // CASE: Order Approval Tile
                final CustomerMenuTiles request7 = this.request;
                ApprovalPreviewHolder holder1 = null;

                // A restricted user, or an exception, leaves holder1 null; otherwise a holder is
                // returned even for a null preview, with availability following whether the
                // preview loaded.
                if (!BundleUtils.isOrderAccessRestricted(request7.user)) {
                    try {
                        final OrderApprovalPreview preview = loadApprovalPreview();
                        tileList.available = (preview != null);
                        holder1 = new ApprovalPreviewHolder(preview);
                    } catch (final Exception error) {
                        error.getMessage();
                    }
                }
                return holder1;
        }
    }

    /**
     * Builds the approval preview call from the access token and the department uid, posts the
     * wrapped call into the repository's own liveData rather than a fresh MutableLiveData, and
     * waits on the request's handler; any exception returns null.
     */
    public OrderApprovalPreview loadApprovalPreview() {
        final CustomerMenuTiles request = this.request;
        OrderApprovalPreview preview = null;

        try {
            final OrderRepository repository =
                    OrderRepository.getInstance(request.context.getApplicationContext());

            final String access = MainApplication.restClient.getAccessToken(null);
            // Without a department the division argument is an empty string rather than null.
            final String division = (request.department != null ? request.department.getUid() : "");

            final Call<OrderApprovalPreview> call =
                    BaseRepository.createService(OrderApprovalApi.class)
                            .getOrderApprovalPreview(access, division);

            final MutableLiveData temp = repository.liveData;

            temp.postValue(BaseRepository.toErrorResult(call));
            preview = (OrderApprovalPreview) AppUtils2.awaitOnHandler(request.handler, temp);

        } catch (final Exception error) {
            final String message = request.tag;
            error.getMessage();
        }

        return preview;
    }
}
