/*
 * Retrofit calls for the current user: loading the profile and updating the password, the one-time
 * password and the multi-factor flag. Each takes the token as its first argument. The update calls
 * return no body, so only the response status tells the outcome.
 */
package api;

import eu.galdarex.bgrouplibrary.data.query.QueryUserOneTimePasswordUpdate;
import eu.galdarex.bgrouplibrary.data.query.QueryUserPasswordUpdate;
import eu.galdarex.bgrouplibrary.data.user.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The logged-in user's account. The token travels in CONTROL-CUSTOM-TOKEN, which AuthInterceptor
 * turns into the bearer header.
 */
public interface UserApi {

    @GET("users/current")
    Call<User> loadUser(@Header("CONTROL-CUSTOM-TOKEN") String token);

    @PUT("users/current/password")
    Call<Void> updatePassword(@Header("CONTROL-CUSTOM-TOKEN") String token, @Body QueryUserPasswordUpdate query);

    @PUT("users/current/onetimepassword")
    Call<Void> updateOneTimePassword(@Header("CONTROL-CUSTOM-TOKEN") String token, @Body QueryUserOneTimePasswordUpdate query);

    /**
     * The flag is sent as the query parameter enabled=true or enabled=false.
     */
    @PUT("users/current/mfa")
    Call<Void> setMfaEnabled(@Header("CONTROL-CUSTOM-TOKEN") String token, @Query("enabled") boolean enabled);
}
