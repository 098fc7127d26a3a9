package eu.galdarex.bgrouplibrary.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import eu.galdarex.bgrouplibrary.data.query.SpecificUser;

/**
 * The session of one user: the OAuth token answer (access and refresh token, lifetime), the user
 * id it belongs to, when it was issued and the user's cart.
 */
public class UserInformation {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("expires_in")
    private long expiresIn;

    private String userId;
    private String cartId;
    private long issuedOn;
    private transient boolean tokenInvalid;

    public UserInformation(String userId, String refreshToken) {
        this.userId = userId;
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setIssuedOn(long issuedOn) {
        this.issuedOn = issuedOn;
    }

    public void setTokenInvalid(boolean tokenInvalid) {
        this.tokenInvalid = tokenInvalid;
    }

    public String getSecureAccessToken(Context context) {
        return accessToken;
    }

    public String getSecureRefreshToken(Context context) {
        return refreshToken;
    }

    public boolean isAnonymous() {
        return userId == null || SpecificUser.UserId.ANONYMOUS.getValue().equals(userId);
    }

    /**
     * A token without a lifetime never expires by time; it is then refreshed only when invalid.
     */
    public boolean isTokenExpired() {
        return expiresIn > 0 && issuedOn + expiresIn * 1000L < System.currentTimeMillis();
    }

    public boolean isTokenInvalid(Context context) {
        return tokenInvalid || accessToken == null || accessToken.isEmpty();
    }

    /**
     * Back to the anonymous user without tokens or cart.
     */
    public void reset() {
        accessToken = null;
        refreshToken = null;
        expiresIn = 0;
        issuedOn = 0;
        cartId = null;
        tokenInvalid = false;
        userId = SpecificUser.UserId.ANONYMOUS.getValue();
    }
}
