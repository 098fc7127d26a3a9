package app.api;

import eu.galdarex.bgrouplibrary.data.product.RecommendationsData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

/**
 * Category recommendations, looked up by category code only, with no user path.
 */
public interface RecommendationApi {
    @GET("search/categoryRecommendation")
    Call<RecommendationsData> getCategoryRecommendations(@Query("categoryCode") String categoryCode);
}
