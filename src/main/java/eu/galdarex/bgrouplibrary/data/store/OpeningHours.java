/*
 * Wraps a store's opening days as one list of weekday entries.
 */
package eu.galdarex.bgrouplibrary.data.store;

import java.io.Serializable;
import java.util.List;

public class OpeningHours implements Serializable {

    private List<WeekdayOpeningDay> weekDayOpeningList;

    public List<WeekdayOpeningDay> getWeekDayOpeningList() {
        return weekDayOpeningList;
    }
}
