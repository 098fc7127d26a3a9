package app.ui3;

/**
 * One entry of the search history: the searched text and when it was searched (epoch millis).
 */
public final class SearchHistoryItem {
    public final String text;
    public final long time;

    public SearchHistoryItem(String text, long time) {
        this.text = text;
        this.time = time;
    }
}
