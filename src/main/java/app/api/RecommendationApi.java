package app.api;

import eu.galdarex.bgrouplibrary.data.product.RecommendationsData;

import httpapi.GET;
import httpapi.Query;

import httpcall.ApiCall;

/**
 * Category recommendations, looked up by category code only, with no user path.
 */
public interface RecommendationApi {
    @GET("search/categoryRecommendation")
    ApiCall<RecommendationsData> getCategoryRecommendations(@Query("categoryCode") String str);
}
