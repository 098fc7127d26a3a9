package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

import com.hybris.mobile.lib.http.error.ErrorList;

import app.common.MainApplication;
import app.core2.ServiceRepository;
import urls.UrlBuilder;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import eu.galdarex.bgrouplibrary.tools.storage.CompanyStorage;

import java.util.HashMap;

/**
 * The company repository is a mediator object through which a sales company is loaded.
 */
public final class CompanyRepository extends BaseRepository {

    /**
     * Built from the simple class name, so renaming the class changes the action that receivers
     * must register for.
     */
    public static final String COMPANY_CHANGED_ACTION = "action." + CompanyRepository.class.getSimpleName() + ".company.changed";

    public final ServiceRepository requestService;
    public final CompanyStorage companyStorage;
    public SalesCompany company;

    public static CompanyRepository instance;

    public CompanyRepository(Context context) {

        super(context);

        // MainApplication.restClient is read once here, so it must already be set when the
        // repository is first created.
        this.requestService = MainApplication.restClient;
        this.companyStorage = new CompanyStorage(context);

        // load any stored entry from storage
        this.company = this.companyStorage.loadCompany(context).getData();
    }

    public static CompanyRepository getInstance(Context context) {

        // Lazily created and not synchronized. Only the first caller's context is used.
        if (instance == null) instance = new CompanyRepository(context);

        return instance;
    }

    /** returns the (only) company entry */
    /** The company under the name the screens read it by (salesCompany); see getCompany. */
    public final SalesCompany getSalesCompany() {
        return getCompany();
    }

    public final SalesCompany getCompany() {

        SalesCompany result = this.company;
        // The empty fallback is not kept, so repeated calls return different instances until a
        // company is loaded.
        return result == null ? new SalesCompany() : result;
    }

    /**
     * Delivers the currently held company data or, if reloading, fetches fresh data from remote source.
     *
     * @param context     context to store fetched data with
     * @param forceReload flag for when network is forced
     * @param callback    callback to be called with data result object
     * @param afterDelay  flag indicating if a change broadcast is sent after fetching
     */
    public final void loadCompany(Context context, boolean forceReload, ResponseCallback callback, boolean afterDelay) {

        // without reload just respond with the currently held data object
        if (!forceReload) {
            // Passes the held company as is, which may be null, unlike getCompany. busy=true marks
            // it as possibly not fresh.
            callback.onResult(RequestState.ofResult(true), this.company);

            return;
        }

        // prepare response receiver
        CompanyFetchReceiver receiver = new CompanyFetchReceiver(this, afterDelay, callback, context);

        // followed by fresh pull from service
        RequestParams parser = new RequestParams(15, SalesCompany.class, ErrorList.class);
        String url = UrlBuilder.buildUrl(this.requestService.context, this.requestService.localeSettings, R.string.path_company, new Object[0]);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("CONTROL-AUTH-TYPE", "TEMP");
        // The response goes to CompanyFetchReceiver. It replaces and stores the company, may
        // broadcast a change, and then answers the callback.
        this.requestService.sendRequest(receiver, parser, false, null, url, null, headers, "GET", null, null);
    }
}
