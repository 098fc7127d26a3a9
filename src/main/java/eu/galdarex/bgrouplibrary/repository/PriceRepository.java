/*
 * Fetches material prices and single products through the REST client from MainApplication. Each
 * method returns a fresh MutableLiveData that a CachingReceiver fills when the reply arrives.
 * Price requests are POSTed with one "material|vpe" entry and the current department, and product
 * lookups choose the catalog from the user's key account.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.hybris.mobile.lib.http.error.ErrorList;

import app.core2.ServiceRepository;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData;
import eu.galdarex.bgrouplibrary.data.query.QueryPriceMaterial;
import eu.galdarex.bgrouplibrary.data.query.QueryProduct;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import app.common.MapUtils;
import app.common.MainApplication;
import app.text.TextChecks;
import urls.UrlBuilder;

public final class PriceRepository extends BaseRepository {

    public static PriceRepository instance;

    public final ServiceRepository api;

    public PriceRepository(final Context context) {
        super(context);
        api = MainApplication.restClient;
    }

    public static PriceRepository getInstance(final Context context) {
        if (instance == null) {
            instance = new PriceRepository(context);
        }
        return instance;
    }

    /**
     * An empty material throws IllegalArgumentException to the caller before any request is sent.
     * Otherwise vpe 5 and material "123" send materials="123|5", with the cache flag passed to
     * sendRequest set to false.
     */
    public MutableLiveData fetchPriceInfo(int vpe, String material) {
        final QueryPriceMaterial queryPriceMaterial = new QueryPriceMaterial();
        queryPriceMaterial.setMaterial(material);
        // vpe is sent as its decimal string.
        queryPriceMaterial.setVpe(String.valueOf(vpe));

        MutableLiveData liveData = new MutableLiveData();
        CachingReceiver receiver = new CachingReceiver(liveData);
        if (TextChecks.isEmpty(queryPriceMaterial.getMaterial())) {
            throw new IllegalArgumentException("The material code parameter is missing from the query");
        }
        String url = UrlBuilder.appendDepartment(UrlBuilder.buildUrl(api.context, api.localeSettings, R.string.path_material_prices,
                new Object[0]), api.department);
        // For a non-empty material the vpe is always appended after a "|" separator.
        String materials = queryPriceMaterial.getMaterial()
                + (!TextUtils.isEmpty(queryPriceMaterial.getMaterial()) ? "|" + queryPriceMaterial.getVpe() : "");
        api.sendRequest(receiver, new RequestParams(15, PriceInfoResponseData.class, ErrorList.class), false, null, url,
                MapUtils.singletonMap("materials", materials), null, "POST", null, null);
        return liveData;
    }

    /**
     * A user with a selected key account gets its UID as the catalog selection. A null user, or
     * one without a selection, gets "complete".
     */
    public MutableLiveData fetchProduct(User user, String code) {
        final QueryProduct queryProductCode = new QueryProduct();
        queryProductCode.setCode(code);
        String catalogSelection = user != null && user.isKeyAccountSelected() ? user.getKeyAccountUID() : "complete";
        queryProductCode.setCatalogSelection(catalogSelection);

        MutableLiveData liveData = new MutableLiveData();
        CachingReceiver receiver = new CachingReceiver(liveData);
        api.getProductByCodeCached(receiver, null, queryProductCode, false, null);
        return liveData;
    }
}
