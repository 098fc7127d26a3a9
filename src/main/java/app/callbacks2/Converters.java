/*
 * Static conversions between stored column text and objects for the chemical tables. JSON columns
 * go through one shared Gson. Date columns go through Joda's ISO formatters. Uid lists are stored
 * as one string joined by "::". Null input gives null in every method except parseUidList, which
 * returns an empty list for null or empty text.
 */
package app.callbacks2;

import com.google.gson.Gson;

import eu.galdarex.bgrouplibrary.data.db.chemical.HazardList;
import eu.galdarex.bgrouplibrary.data.db.chemical.HazardNoteList;
import eu.galdarex.bgrouplibrary.data.db.chemical.UidList;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

public abstract class Converters {
    public static final Gson gson = new Gson();

    public static final DateTime parseDateTime(String str) {
        // Parses the full ISO date-time form that formatDateTime writes; text in another form
        // makes Joda throw IllegalArgumentException.
        return str == null ? null : ISODateTimeFormat.dateTime().parseDateTime(str);
    }

    public static final HazardList parseHazards(String str) {
        return str == null ? null : gson.fromJson(str, HazardList.class);
    }

    public static final HazardNoteList parseHazardNotes(String str) {
        return str == null ? null : gson.fromJson(str, HazardNoteList.class);
    }

    public static final LocalDate parseLocalDate(String str) {
        // Accepts a date without a time part and returns a LocalDate with no zone.
        return str == null ? null : ISODateTimeFormat.localDateParser().parseLocalDate(str);
    }

    public static final UidList parseUidList(String str) {
        if (str == null || str.length() == 0) {
            return new UidList(new ArrayList());
        }
        // Splits on the two-character separator; String.split drops trailing empty strings, so
        // "a::" gives just a.
        String[] uids = str.split("::");
        // Copied into an ArrayList because Arrays.asList is fixed-size, so the resulting list can
        // grow.
        return new UidList(new ArrayList(Arrays.asList(uids)));
    }

    /**
     * Uses the same ISO formatter as parseDateTime.
     */
    public static final String formatDateTime(DateTime dateTime) {
        return dateTime == null ? null : dateTime.toString(ISODateTimeFormat.dateTime());
    }

    public static final String hazardNotesToJson(HazardNoteList hazardNoteList) {
        return hazardNoteList == null ? null : gson.toJson(hazardNoteList);
    }
}
