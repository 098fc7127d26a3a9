package api;

import eu.galdarex.bgrouplibrary.data.query.QueryUserOneTimePasswordUpdate;
import eu.galdarex.bgrouplibrary.data.query.QueryUserPasswordUpdate;
import eu.galdarex.bgrouplibrary.data.user.User;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import retrofit2.Call;

public interface UserApi {
    @GET("users/{email}")
    Call<User> loadUser(@Path(encoded = true, value = "email") String str);

    @PUT("users/{email}/password")
    Call<Void> updatePassword(@Path(encoded = true, value = "email") String str, @Body QueryUserPasswordUpdate queryUserPasswordUpdate);

    @PUT("users/{email}/onetimepassword")
    Call<Void> updateOneTimePassword(@Path(encoded = true, value = "email") String str, @Body QueryUserOneTimePasswordUpdate queryUserOneTimePasswordUpdate);

    @PUT("users/{email}/mfa")
    Call<Void> setMfaEnabled(@Path(encoded = true, value = "email") String str, @Query("enabled") boolean z);
}
