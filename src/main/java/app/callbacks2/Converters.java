package app.callbacks2;

import com.google.gson.Gson;

import eu.galdarex.bgrouplibrary.data.db.chemical.HazardList;
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardNoteList;
import eu.galdarex.bgrouplibrary.data.db.chemical.UidList;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.chrono.ISOChronology;

/**
 * Shared conversions between stored text and model types. Every parse and format maps null to
 * null, except parseUidList, which never returns null.
 */
public abstract class Converters {
    public static final Gson gson = new Gson();

    /**
     * The whole string must parse. A partial match throws IllegalArgumentException at the first
     * unparsed position, and so does a failed parse. A zone set on the formatter overrides a zone
     * parsed from the text.
     */
    public static final DateTime parseDateTime(String str) {
        DateTime dateTime = null;
        if (str != null) {
            Ic.a_2 formatter = Ic.t_2.Q;
            Ic.u_2 parser = formatter.b;
            if (parser == null) {
                throw new UnsupportedOperationException("Parsing not supported");
            }
            Fc.a_2 chronology = formatter.e(null);
            Ic.q_2 bucket = new Ic.q_2(chronology);
            int position = parser.d(bucket, str, 0);
            if (position >= 0) {
                if (position >= str.length()) {
                    long millis = bucket.b(str);
                    DateTimeZone parsedZone = bucket.d;
                    Fc.a_2 parsedChronology = parsedZone != null ? chronology.J(parsedZone) : chronology;
                    dateTime = new DateTime(millis, parsedChronology);
                    DateTimeZone formatterZone = formatter.d;
                    if (formatterZone != null) {
                        Fc.a_2 zonedChronology = dateTime.a().J(formatterZone);
                        if (zonedChronology == null) {
                            zonedChronology = ISOChronology.S();
                        }
                        if (zonedChronology != dateTime.a()) {
                            dateTime = new DateTime(dateTime.b(), zonedChronology);
                        }
                    }
                    return dateTime;
                }
            } else {
                // a failed parse reports its error position as the complement
                position ^= 0xffffffff;
            }
            // For a failed parse, a returned -4 is reported as position 3. For a partial match,
            // the position is used as is.
            throw new IllegalArgumentException(Ic.s_2.c(position, str));
        }
        return dateTime;
    }

    public static final HazardList parseHazards(String str) {
        return str == null ? null : gson.fromJson(str, HazardList.class);
    }

    public static final HazardNoteList parseHazardNotes(String str) {
        return str == null ? null : gson.fromJson(str, HazardNoteList.class);
    }

    /**
     * A parsed numeric offset takes precedence over a parsed zone id. With neither, the
     * formatter's chronology is kept.
     */
    public static final LocalDate parseLocalDate(String str) {
        LocalDate date = null;
        if (str != null) {
            Ic.a_2 formatter = Ic.t_2.L;
            Ic.u_2 parser = formatter.b;
            if (parser == null) {
                throw new UnsupportedOperationException("Parsing not supported");
            }
            Fc.a_2 chronology = formatter.e(null).I();
            Ic.q_2 bucket = new Ic.q_2(chronology);
            int position = parser.d(bucket, str, 0);
            if (position >= 0) {
                if (position >= str.length()) {
                    long millis = bucket.b(str);
                    Integer offset = bucket.e;
                    if (offset != null) {
                        chronology = chronology.J(DateTimeZone.e(offset));
                    } else {
                        DateTimeZone parsedZone = bucket.d;
                        if (parsedZone != null) {
                            chronology = chronology.J(parsedZone);
                        }
                    }
                    return new LocalDateTime(millis, chronology).i();
                }
            } else {
                // a failed parse reports its error position as the complement
                position ^= 0xffffffff;
            }
            throw new IllegalArgumentException(Ic.s_2.c(position, str));
        }
        return date;
    }

    /**
     * Uids are joined by "::". For example, "a::b" gives [a, b], "::a" gives ["", "a"], and "a::"
     * gives [a], because split drops trailing empty strings.
     */
    public static final UidList parseUidList(String str) {
        if (str == null || str.length() == 0) {
            return new UidList(new ArrayList());
        }
        String[] uids = str.split("::");
        return new UidList(new ArrayList(Arrays.asList(uids)));
    }

    /**
     * Uses the same formatter field as parseDateTime; toString() is only the fallback when that
     * field is null.
     */
    public static final String formatDateTime(DateTime dateTime) {
        String str;
        if (dateTime == null) {
            str = null;
        } else {
            Ic.a_2 fmt = Ic.t_2.Q;
            str = fmt == null ? dateTime.toString() : fmt.b(dateTime);
        }
        return str;
    }

    public static final String hazardNotesToJson(HazardNoteList hazardNoteList) {
        return hazardNoteList == null ? null : gson.toJson(hazardNoteList);
    }
}
