/*
 * Supplies the current moment as a Joda-Time DateTime, read through Calendar.
 */
package app.cart.checkout;

import java.util.Calendar;

import org.joda.time.DateTime;

public abstract class CurrentTime {
    public static final DateTime now() {
        return new DateTime(Calendar.getInstance().getTime());
    }
}
