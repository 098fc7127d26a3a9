package eu.galdarex.bgrouplibrary.data

/**
 * Data on its way to a screen: its status, the data, and on an error the message and its code.
 */
class Resource<out T>(val status: Status, val data: T?, val error: String? = null, val errorCode: Int? = null)
