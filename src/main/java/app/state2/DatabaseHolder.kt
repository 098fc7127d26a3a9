package app.state2

/**
 * The toggles that follow one switch: each is set to the switch's new state.
 */
class DatabaseHolder(val toggles: List<ToggleController>)
