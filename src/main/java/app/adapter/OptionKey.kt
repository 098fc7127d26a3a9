package app.adapter

/**
 * Which of the three options of a choice row is meant.
 */
enum class OptionKey {
    ONE,
    TWO,
    THREE
}
