package readers

/**
 * The reader that a line iterator reads from.
 */
class ReaderHolder(@JvmField val bufferedReader: java.io.Reader)
