package app.handlers

/** What a list filter bar shows: a date range or any other filter. */
enum class FilterValueType { GENERAL, DATE }
