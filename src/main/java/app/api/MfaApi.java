/*
 * Retrofit interface with a single POST that asks for a multi-factor code to be resent and expects
 * no response body.
 */
package app.api;

import eu.galdarex.bgrouplibrary.data.login.ResendMFACodeRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import retrofit2.Call;

public interface MfaApi {
    @POST("mfa/resend")
    Call<Void> resendMfaCode(@Body ResendMFACodeRequest resendMFACodeRequest);
}
