package listeners

/** The three states of a TriStateCheckbox. */
enum class TriState { UNCHECKED, CHECKED, INDETERMINATE }
