package app.checkout2

/** The listener an order detail list hands its row actions to. */
interface Trigger {
    /** The row's action was clicked. */
    fun fire()
}
