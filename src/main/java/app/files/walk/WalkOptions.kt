package app.files.walk

import java.io.File
import java.io.IOException

/**
 * What a file tree walk starts from, in which order it returns directories against their
 * files, how deep it descends and whom it tells of a directory it cannot list.
 */
class WalkOptions(
    val root: File,
    val direction: FileWalkDirection = FileWalkDirection.TOP_DOWN,
    val maxDepth: Int = Int.MAX_VALUE,
    val onError: ((File, IOException) -> Unit)? = null,
)
