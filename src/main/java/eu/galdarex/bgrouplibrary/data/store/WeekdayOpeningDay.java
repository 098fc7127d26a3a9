package eu.galdarex.bgrouplibrary.data.store;

public class WeekdayOpeningDay {

    private String weekDay;
    private String openingTime;
    private String closingTime;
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
