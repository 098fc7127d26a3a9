/*
 * Declares a boolean state that callers reset, read, set, and observe through a listener.
 */
package app.state2;

import kotlin.jvm.functions.Function1;

public interface ToggleController {
    void reset();

    boolean getCurrentState();

    void setCurrentState(boolean state);

    void setListener(Function1<Object, Object> listener);
}
