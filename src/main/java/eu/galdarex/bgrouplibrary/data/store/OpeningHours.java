package eu.galdarex.bgrouplibrary.data.store;

import java.util.List;

public class OpeningHours {

    private List<WeekdayOpeningDay> weekDayOpeningList;

    public List<WeekdayOpeningDay> getWeekDayOpeningList() {
        return weekDayOpeningList;
    }
}
