package api;

import eu.galdarex.bgrouplibrary.data.response.IntegrityNonceResponse;
import eu.galdarex.bgrouplibrary.data.response.IntegrityResultResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The device integrity check: a one-time nonce for the Play Integrity request, then the verdict
 * the backend reads from the token that the app got for it.
 */
public interface ApiService {
    @GET("integrity/nonce")
    Call<IntegrityNonceResponse> fetchAll();

    @FormUrlEncoded
    @POST("integrity/verdict")
    Call<IntegrityResultResponse> fetchItem(@Field("token") String token, @Field("packageName") String packageName);
}
