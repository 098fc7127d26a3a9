package app.api;

import eu.galdarex.bgrouplibrary.data.cms.AppVersionDTO;
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;
import eu.galdarex.bgrouplibrary.data.cms.CmsContentPage;
import eu.galdarex.bgrouplibrary.data.cms.ShoppingBannerResponse;

import httpapi.Body;
import httpapi.GET;
import httpapi.Headers;
import httpapi.POST;

import httpcall.ApiCall;

import java.util.List;

public interface CmsApi {
    @Headers("Content-Type: application/json")
    @GET("cms/notifications")
    ApiCall<List<CmsComponent>> getNotifications();

    /**
     * Uses POST with the app version as JSON body, even though it reads a page.
     */
    @Headers("Content-Type: application/json")
    @POST("cms/page/newAppFeatures")
    ApiCall<CmsContentPage> getNewAppFeatures(@Body AppVersionDTO appVersionDTO);

    /**
     * Unlike the notifications call, sends no explicit content type header.
     */
    @GET("cms/shoppingBanners")
    ApiCall<ShoppingBannerResponse> getShoppingBanners();
}
