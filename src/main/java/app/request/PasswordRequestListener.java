package app.request;

/**
 * Follows one request of the service layer: started when it is sent, finished just before its
 * result is handed on, completed after that with the result's flag. Listeners that only show
 * progress when a request starts leave the other two steps at their no-op defaults.
 */
public interface PasswordRequestListener {

    void onRequestStarted();

    default void onRequestFinished() {
    }

    default void onRequestCompleted(boolean flag) {
    }
}
