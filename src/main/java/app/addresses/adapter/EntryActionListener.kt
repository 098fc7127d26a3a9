package app.addresses.adapter

/**
 * The order detail screen's listener for its entry rows, which the entries adapter hands on to the
 * row and badge clicks.
 */
interface EntryActionListener
