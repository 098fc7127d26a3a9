package listeners

/** The PIN screen's side of NumPadView: its digit and backspace keys report to the screen behind it. */
interface NumPadListener
