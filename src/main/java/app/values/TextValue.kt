package app.values

/**
 * A text entry's value, read by the consent screen when it copies the controller id with the
 * entry's label.
 */
interface TextValue {
    val value: Any?
}
