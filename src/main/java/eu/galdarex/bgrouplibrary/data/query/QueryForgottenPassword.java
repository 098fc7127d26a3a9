package eu.galdarex.bgrouplibrary.data.query;

/**
 * The user whose password is to be reset.
 */
public class QueryForgottenPassword {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
