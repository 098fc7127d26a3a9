package locale;

/**
 * A view whose text is bound to a localization key.
 */
public interface KeyBindable {

    void setKey(String key);
}
