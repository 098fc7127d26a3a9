package eu.galdarex.bgrouplibrary.data.query;

/**
 * Names the cart a backend path is built for: a set cart id, or the current cart when none is
 * set.
 */
public class SpecificCart extends SpecificUser {

    public enum CartId {
        CURRENT("current");

        private final String value;

        CartId(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private String cartId;

    public SpecificCart() {
        super(null);
    }

    public String getCartId() {
        return cartId;
    }
}
