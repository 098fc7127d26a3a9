package ui

/** An action without arguments that the address loading runs: before it starts, with its result, when done. */
fun interface UiCallback {
    operator fun invoke()
}
