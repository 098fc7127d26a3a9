package app.pager

/** A pager step that an observed value is handed to. */
interface PagerCallback : (Any?) -> Any?
