package app.ui2

/** A consent screen that redraws its content from the current settings. */
interface UiScreen {
    fun update()

    companion object {
        fun update(screen: UiScreen) = screen.update()
    }
}
