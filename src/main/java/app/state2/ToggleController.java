package app.state2;

import functions.ActionHandler;

/**
 * Contract for a two-state control with reset and a listener.
 */
public interface ToggleController {
    void reset();

    boolean getCurrentState();

    void setCurrentState(boolean state);

    void setListener(ActionHandler listener);
}
