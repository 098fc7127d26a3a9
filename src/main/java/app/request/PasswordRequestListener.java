package app.request;

/**
 * Follows one request of the service layer: started when it is sent, finished just before its
 * result is handed on, completed after that with the result's flag.
 */
public interface PasswordRequestListener {

    void onRequestStarted();

    void onRequestFinished();

    void onRequestCompleted(boolean flag);
}
