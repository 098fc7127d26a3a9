/*
 * Four shared instances that differ only by kind, each reporting its own Class from c.
 */
package chrono;

import app.time.DurationField;
import app.time.readable.FieldProvider;
import app.time.readable.ZoneProvider;

import com.hybris.mobile.lib.http.utils.a_2;

import org.joda.time.base.BaseSingleFieldPeriod;

public final class PeriodConverter extends a_2 {
    public static final PeriodConverter FIRST = new PeriodConverter(0);
    public static final PeriodConverter SECOND = new PeriodConverter(1);
    public static final PeriodConverter THIRD = new PeriodConverter(2);
    public static final PeriodConverter FOURTH = new PeriodConverter(3);
    public final int kind;

    public PeriodConverter(int i) {
        this.kind = i;
    }

    @Override
    public final Class c() {
        // Any kind above 2, FOURTH included, falls to BaseSingleFieldPeriod.
        switch (this.kind) {
            case 0:
                return ZoneProvider.class;
            case 1:
                return DurationField.class;
            case 2:
                return FieldProvider.class;
            default:
                return BaseSingleFieldPeriod.class;
        }
    }
}
