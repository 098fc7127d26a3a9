/*
 * Describes one weekday's opening: the day, the opening and closing times and a closed flag.
 */
package eu.galdarex.bgrouplibrary.data.store;

import java.io.Serializable;
public class WeekdayOpeningDay implements Serializable {

    private String weekDay;
    /**
     * Kept as text; nothing here parses it into a time.
     */
    private String openingTime;
    private String closingTime;
    /**
     * Stands apart from the two times, so a day can be marked closed whatever they hold.
     */
    private boolean closed;

    public String getWeekDay() {
        return weekDay;
    }

    public String getOpeningTime() {
        return openingTime;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public boolean isClosed() {
        return closed;
    }
}
