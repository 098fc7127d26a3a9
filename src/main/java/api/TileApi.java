/*
 * Loads a user's reorder tiles; the email is placed in the path as given, without further URL
 * encoding.
 */
package api;

import eu.galdarex.bgrouplibrary.data.order.ReorderTileData;

import retrofit2.http.GET;
import retrofit2.http.Path;

import retrofit2.Call;

public interface TileApi {
    @GET("users/{email}/reordertiles")
    Call<ReorderTileData> fetchReorderTiles(@Path(encoded = true, value = "email") String str);
}
