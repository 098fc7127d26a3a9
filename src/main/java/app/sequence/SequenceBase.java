/*
 * Declares no members; it only connects the sequence helpers to their superclass.
 */
package app.sequence;

import app.cart.helpers.CartViewUtilsKt;

public abstract class SequenceBase extends CartViewUtilsKt {
}
