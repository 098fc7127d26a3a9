package app.resolver;

/**
 * A message with a title and a text, and the type that says what it announces; the push requests
 * and the cart's successor toast build on it.
 */
public class ToastMessage {
    public final String title;
    public final String text;
    public final int type;

    public ToastMessage(String title, String text, int type) {
        this.title = title;
        this.text = text;
        this.type = type;
    }

    public ToastMessage() {
        this("", "", 0);
    }
}
