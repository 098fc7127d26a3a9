package eu.galdarex.bgrouplibrary.data.query;

/**
 * Names the user a backend path is built for: a given user id, or one of the fixed ids.
 */
public class SpecificUser {

    public enum UserId {
        ANONYMOUS("anonymous"),
        CURRENT("current");

        private final String value;

        UserId(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final String userId;

    public SpecificUser(final String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
