package session;

import androidx.lifecycle.MutableLiveData;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The session's message queue: codes such as "INVALID_DEPARTMENT_ID" that the open screen takes
 * one by one (BaseActivity observes stateData).
 */
public final class SessionManager {
    public static final SessionManager session = new SessionManager();
    public final MutableLiveData<Queue<String>> stateData = new MutableLiveData<>(new ConcurrentLinkedQueue<>());
}
