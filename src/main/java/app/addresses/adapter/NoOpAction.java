/*
 * Kotlin no-argument action that does nothing. ShippingAdapter uses it in place of
 * SameDayDeliveryAction when a view has no Context to launch from.
 */
package app.addresses.adapter;

import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0<Object> {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return null;
    }
}
