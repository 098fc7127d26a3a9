/*
 * Immutable pair of a validation message and a flag saying whether the cart passed.
 */
package app.cart;

public final class CartValidationResult {
    public final String message;
    public final boolean valid;

    public CartValidationResult(String message, boolean valid) {
        this.message = message;
        this.valid = valid;
    }
}
