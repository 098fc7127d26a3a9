/*
 * Adds two conversions to ConverterType: one yields a DateTimeZoneBase, the other a long.
 */
package chrono;

import app.time.DateTimeZoneBase;

public interface ChronologyConverter extends ConverterType {
    DateTimeZoneBase a(Object obj);

    long b(Object obj);
}
