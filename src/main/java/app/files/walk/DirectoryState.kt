package app.files.walk

import java.io.File

/**
 * State of a file tree walk at a given root.
 *
 * @param root Root file for this state.
 */
abstract class DirectoryState(val root: File) {
    /** Returns the next file of this state or `null` if no files are left in it. */
    abstract fun step(): File?
}
