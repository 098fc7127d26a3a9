/*
 * Loads and edits the user's addresses, and loads cost centers and points of service, through the
 * shared REST client. Address sets are cached per user and department in addressSetsCache, and
 * cost centers per user and department uid in costCenterCache. Reads can skip these caches, and
 * the shown address writes empty addressSetsCache first. Every call returns a new LiveData. Its
 * DataResult is posted at once from a cache or on error, or by a receiver when the response
 * arrives.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.hybris.mobile.lib.http.error.ErrorList;

import account.UserPrefsViewModel;

import app.callbacks2.ChemicalDao;

import app.common.MainApplication;
import app.common.ValidationConstants;

import app.core2.DelegatingResponseReceiver;
import app.core2.ServiceRepository;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement;
import eu.galdarex.bgrouplibrary.data.query.QueryAddressAddUpdate;
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import eu.galdarex.utils.InMemoryCache;

import java.util.HashMap;

import app.dispatch.ViewStringHelpers;

import app.util3.CommonUtils;

public final class UserDataRepository extends BaseRepository {
    public static UserDataRepository instance;
    public final HashMap addressSetsCache;
    public final ServiceRepository apiClient;
    public final InMemoryCache costCenterCache;
    public final MutableLiveData lastResult;
    public final UserPrefsViewModel userPrefs;

    public UserDataRepository(Context context) {
        super(context);
        this.addressSetsCache = new HashMap();
        this.lastResult = new MutableLiveData();
        // The cost center cache is built with ValidationConstants.ONE_HOUR_MILLIS.
        this.costCenterCache = new InMemoryCache(ValidationConstants.ONE_HOUR_MILLIS);
        this.apiClient = MainApplication.restClient;
        this.userPrefs = new UserPrefsViewModel(context);
    }

    /**
     * Copies ten fields into a query. The address id is not among them, so updateUserAddress
     * passes it separately.
     */
    public static QueryAddressAddUpdate toUpdateQuery(Address address) {
        QueryAddressAddUpdate query = new QueryAddressAddUpdate();
        query.setCompany(address.getCompanyName());
        query.setStreetname(address.getStreet());
        query.setPostalCode(address.getPostalCode());
        query.setTown(address.getTown());
        query.setInternalIdentifier(address.getInternalIdentifier());
        query.setSupInformation(address.getSupInformation());
        query.setDistrict(address.getDistrict());
        query.setUserAddress(address.getUserAddress());
        query.setDefaultAddress(address.getDefaultAddress());
        query.setDepartmentUid(address.getDepartmentUid());
        return query;
    }

    /**
     * Singleton created with the first caller's context.
     */
    public static UserDataRepository getInstance(Context context) {
        if (instance == null) {
            instance = new UserDataRepository(context);
        }

        return instance;
    }

    public final MutableLiveData getAddresses(Department department, User user, boolean forceReload) {
        UserDepartmentKey key = new UserDepartmentKey(department, user);
        MutableLiveData result = new MutableLiveData();
        if (!forceReload) {
            HashMap cache = this.addressSetsCache;
            // A cached entry is posted at once with a success state; forceReload skips this
            // lookup.
            if (cache.get(key) != null) {
                result.postValue(new DataResult(RequestState.ofResult(true), (AddressSets) cache.get(key)));
                return result;
            }
        }

        AddressSets addressSets = new AddressSets();
        // Each request's receiver is stored in the callback's database map under its name, "user"
        // or "department".
        ChemicalDao callback = new ChemicalDao(this, addressSets, user, department, key, result);
        DelegatingResponseReceiver receiver = new DelegatingResponseReceiver(callback, callback, "user");
        ((HashMap) callback.database).put("user", receiver);
        // The unit's addresses are always requested, so user and its unit must be non-null.
        this.apiClient.getAddresses(receiver, user.getUnit().getUid());
        // A department adds a second request for its own addresses, and departmentScoped marks the
        // sets as covering one.
        if (department != null) {
            addressSets.departmentScoped = true;
            receiver = new DelegatingResponseReceiver(callback, callback, "department");
            ((HashMap) callback.database).put("department", receiver);
            this.apiClient.getAddresses(receiver, department.getUid());
        }

        return result;
    }

    /**
     * Saves a new address of the user, as the default address when makeDefault is set. The
     * cached address sets are dropped, so the next getAddresses loads them again.
     */
    public final MutableLiveData addUserAddress(Address address, boolean makeDefault) {
        QueryAddressAddUpdate query = toUpdateQuery(address);
        // makeDefault can only force the flag on. With makeDefault false, the address's own
        // default flag is sent.
        if (makeDefault) {
            query.setDefaultAddress(true);
        }
        MutableLiveData result = new MutableLiveData();
        // The cache is dropped before the request is sent, so a read made while the request is in
        // flight fetches again.
        this.addressSetsCache.clear();
        this.apiClient.addAddress(new CachingReceiver(result), query);
        return result;
    }

    /** Saves the changed fields of an existing address; the cached address sets are dropped. */
    public final MutableLiveData updateUserAddress(Address address) {
        MutableLiveData result = new MutableLiveData();
        this.addressSetsCache.clear();
        this.apiClient.updateAddress(new CachingReceiver(result), address.getId(), toUpdateQuery(address));
        return result;
    }

    public final MutableLiveData getCostCenters(Department department, User user, boolean useCache) {
        MutableLiveData result = new MutableLiveData();
        if (user != null && !user.isAnonymous()) {
            // Example: uid u1 with no department is keyed on concatPair of u1 and an empty string,
            // so each user and department pair has its own entry.
            String key = ViewStringHelpers.INSTANCE.concatPair(user.getUid(), department != null ? department.getUid() : "");
            InMemoryCache cache = this.costCenterCache;
            if (useCache && cache.has(key)) {
                result.postValue(new DataResult(RequestState.ofResult(true), (CostCenterManagement) cache.get(key)));
                return result;
            }

            // The receiver gets the cache and key even when useCache is false and the lookup above
            // was skipped.
            CachingReceiver receiver = new CachingReceiver(cache, key, result);
            this.apiClient.getCostCenterManagement(receiver, useCache, null, department);
            return result;
        } else {
            // A null or anonymous user gets an error result with ServiceError(1), and no request
            // is made.
            result.postValue(new DataResult(RequestState.ofError(new ServiceError(1)), null));
            return result;
        }
    }

    public final MutableLiveData getPointsOfService(String query, String filter, boolean cacheable) {
        MutableLiveData result = new MutableLiveData();
        CachingReceiver receiver = new CachingReceiver(result);
        ServiceRepository service = this.apiClient;
        Object[] args = new Object[3];
        args[0] = service.resolveUserId(null);
        // A null query or filter becomes an empty string before it is formatted into the URL.
        args[1] = query == null ? "" : query;
        args[2] = filter == null ? "" : filter;
        String url = CommonUtils.buildUrlWithResource(service.context, service.localeSettings, R.string.path_points_of_service, args);
        service.sendRequest(receiver, new RequestParams(15, PointOfServiceList.class, ErrorList.class), cacheable, null, url, null, null, "GET", null, null);
        return result;
    }
}
