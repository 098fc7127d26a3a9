package progress;

/**
 * A localized text that shows a progress text while its content loads.
 */
public interface LocalizedProgress {
    void setKeyAndText(String key, String text);

    void showProgress();
}
