package eu.galdarex.bgrouplibrary.data

/**
 * Where a loading [Resource] stands.
 */
enum class Status { SUCCESS, ERROR, LOADING }
