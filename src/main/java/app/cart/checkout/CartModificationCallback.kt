package app.cart.checkout

/**
 * An observer function of a cart modification, as FunctionDelegateAdapter hands it on.
 */
interface CartModificationCallback : (Any?) -> Unit
