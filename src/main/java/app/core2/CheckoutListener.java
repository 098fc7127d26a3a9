package app.core2;

/**
 * The checkout screen as the cart overview's delivery options see it: the option picked there is
 * applied to the checkout in progress.
 */
public interface CheckoutListener {
}
