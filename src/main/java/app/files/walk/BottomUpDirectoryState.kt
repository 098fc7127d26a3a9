package app.files.walk

import java.io.File

/**
 * Walk state for bottom-up file traversal.
 *
 * @param rootDir Root directory for this state.
 */
class BottomUpDirectoryState(val walker: FileTreeWalkIterator, rootDir: File) : DirectoryWalkState(rootDir) {
    var rootVisited: Boolean = false

    var files: Array<File>? = null

    var index = 0

    var done: Boolean = false

    /**
     * Returns the directory's children first, then the directory itself, then null; after a
     * listing failure only the root is still returned.
     */
    override fun step(): File? {
        // Load content on demand
        if (!done && files == null) {
            files = root.listFiles()

            if (files == null) {
                // root.listFiles() can be null if either IO error occurred or root doesn't denote a directory
                walker.options.onError?.invoke(root, DirectoryListingException(root))
                // files stays null after a failure, so done prevents listing and reporting the
                // error again on later calls.
                done = true
            }
        }

        // First visit all files
        files?.let { files ->
            if (index < files.size) {
                return files[index++]
            }
        }

        // Then visit root
        if (!rootVisited) {
            rootVisited = true
            return root
        } else {
            return null
        }
    }
}
