package app.api;

import eu.galdarex.bgrouplibrary.data.login.ResendMFACodeRequest;

import httpapi.Body;
import httpapi.POST;

import httpcall.ApiCall;

public interface MfaApi {
    /**
     * Resend takes only the request body; no user path, and no response body.
     */
    @POST("mfa/resend")
    ApiCall<Void> resendMfaCode(@Body ResendMFACodeRequest resendMFACodeRequest);
}
