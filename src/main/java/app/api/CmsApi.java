/*
 * Retrofit interface for CMS content: notifications, a new-features page and shopping banners.
 * None of the three calls takes a user id.
 */
package app.api;

import eu.galdarex.bgrouplibrary.data.cms.AppVersionDTO;
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;
import eu.galdarex.bgrouplibrary.data.cms.CmsContentPage;
import eu.galdarex.bgrouplibrary.data.cms.ShoppingBannerResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import retrofit2.Call;

import java.util.List;

public interface CmsApi {
    @Headers("Content-Type: application/json")
    @GET("cms/notifications")
    Call<List<CmsComponent>> getNotifications();

    /**
     * Posts the app version as a JSON body and receives the new-features content page in return.
     */
    @Headers("Content-Type: application/json")
    @POST("cms/page/newAppFeatures")
    Call<CmsContentPage> getNewAppFeatures(@Body AppVersionDTO appVersionDTO);

    @GET("cms/shoppingBanners")
    Call<ShoppingBannerResponse> getShoppingBanners();
}
