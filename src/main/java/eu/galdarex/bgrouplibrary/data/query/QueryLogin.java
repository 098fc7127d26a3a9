/*
 * Carries the login form's values to whatever takes an IQueryLogin; the username doubles as the
 * email that interface asks for.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * Customer login with email (username), password and the optional customer id and MFA code.
 */
public class QueryLogin implements IQueryLogin {

    /**
     * Read through both getEmail and getUsername, so both always give the same value.
     */
    private String username;
    private String password;
    /**
     * Null when the login is not for a particular customer.
     */
    private String customerId;
    /**
     * Null unless a multi-factor code was entered for this attempt.
     */
    private String mfaAuthenticationCode;

    /**
     * Satisfies IQueryLogin by handing back the username field, so callers that only know the
     * interface get the username as the email.
     */
    @Override
    public String getEmail() {
        return username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMfaAuthenticationCode() {
        return mfaAuthenticationCode;
    }

    public void setMfaAuthenticationCode(String mfaAuthenticationCode) {
        this.mfaAuthenticationCode = mfaAuthenticationCode;
    }
}
