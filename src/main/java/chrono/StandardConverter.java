/*
 * Converts calendars, dates, longs, instant providers and strings into epoch milliseconds, and
 * calendars and instant providers also into a Joda-Time chronology. Behaviour depends on the kind
 * fixed in each of six shared instances. c reports the input class for each kind, and a and b cast
 * their argument to that class, so a caller must pair an instance with a value of its c type.
 */
package chrono;

import app.time.ChronologyCache;
import app.time.DateTimeZoneBase;
import app.time.format.DateFormatterHolder;
import app.time.readable.InstantProvider;

import com.hybris.mobile.lib.http.utils.a_2;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.chrono.AssembledChronology;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.GJChronology;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.JulianChronology;

public final class StandardConverter extends a_2 implements ChronologyConverter {
    public static final StandardConverter CALENDAR = new StandardConverter(0);
    public static final StandardConverter DATE = new StandardConverter(1);
    public static final StandardConverter LONG = new StandardConverter(2);
    public static final StandardConverter NULL = new StandardConverter(3);
    public static final StandardConverter PROVIDER = new StandardConverter(4);
    public static final StandardConverter STRING = new StandardConverter(5);
    public final int kind;

    public StandardConverter(int i) {
        this.kind = i;
    }

    @Override
    public DateTimeZoneBase a(Object obj) {
        // Only the Calendar and InstantProvider kinds build a chronology here, and the other four
        // kinds defer to the superclass.
        switch (this.kind) {
            case 0: {
                Calendar calendar = (Calendar) obj;
                DateTimeZone zone;
                try {
                    zone = DateTimeZone.f(calendar.getTimeZone());
                } catch (IllegalArgumentException e) {
                    // fall back to the default zone when the calendar's zone is not recognised
                    zone = DateTimeZone.g();
                }
                AssembledChronology chronology;
                // The class-name test runs first, so a calendar class with that name takes this
                // branch even if it is also a GregorianCalendar.
                if (calendar.getClass().getName().endsWith(".BuddhistCalendar")) {
                    chronology = BuddhistChronology.S(zone);
                } else if (calendar instanceof GregorianCalendar) {
                    // The calendar's Gregorian cutover in epoch millis chooses the chronology:
                    // Long.MIN_VALUE means purely Gregorian, Long.MAX_VALUE means purely Julian,
                    // and any other value means a mixed chronology.
                    long cutover = ((GregorianCalendar) calendar).getGregorianChange().getTime();
                    // A cutover equal to GJChronology.X.b() is passed as null and any other value
                    // as an Instant. For example, a calendar whose cutover was set to new
                    // Date(Long.MIN_VALUE) gets GregorianChronology.
                    chronology = cutover == Long.MIN_VALUE ? GregorianChronology.s0(zone, 4)
                            : cutover == Long.MAX_VALUE ? JulianChronology.s0(zone, 4)
                            : GJChronology.W(zone, cutover == GJChronology.X.b() ? null : new Instant(cutover), 4);
                } else {
                    chronology = ISOChronology.T(zone);
                }
                return chronology;
            }
            case 4: {
                DateTimeZoneBase chronology = ((InstantProvider) obj).getChronology();
                AtomicReference cache = ChronologyCache.cache;
                // A provider without a chronology gets ISOChronology.S() instead of null.
                return chronology == null ? ISOChronology.S() : chronology;
            }
            default:
                return super.a(obj);
        }
    }

    @Override
    public long b(Object obj) {
        // A Calendar or Date gives its epoch time and a Long its own value, so LONG.b(1000L)
        // returns 1000.
        switch (this.kind) {
            case 0:
                return ((Calendar) obj).getTime().getTime();
            case 1:
                return ((Date) obj).getTime();
            case 2:
                return ((Long) obj).longValue();
            case 3:
            default:
                return super.b(obj);
            case 4:
                return ((InstantProvider) obj).getMillis();
            case 5:
                // Strings are parsed by the shared parser after withChronology(null), and text it
                // cannot parse makes parseMillis throw IllegalArgumentException.
                return DateFormatterHolder.parser.withChronology(null).parseMillis((String) obj);
        }
    }

    @Override
    public final Class c() {
        switch (this.kind) {
            case 0:
                return Calendar.class;
            case 1:
                return Date.class;
            case 2:
                return Long.class;
            case 3:
                // NULL reports no input class.
                return null;
            case 4:
                return InstantProvider.class;
            default:
                return String.class;
        }
    }
}
