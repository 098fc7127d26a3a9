package util

/** True for a string with at least one non-blank character. */
fun String?.hasValue(): Boolean = !this.isNullOrBlank()
