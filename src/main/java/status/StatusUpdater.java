package status;

/**
 * A stock status line that shows a progress text while the stock loads and the text of its status
 * once known.
 */
public interface StatusUpdater {
    void updateProgress(String key, String text);

    void refreshStatus();
}
