package app.files.walk

import java.io.File

/**
 * Walk state for top-down file traversal.
 *
 * @param rootDir Root directory for this state.
 */
class TopDownDirectoryState(val walker: FileTreeWalkIterator, rootDir: File) : DirectoryWalkState(rootDir) {
    var rootVisited: Boolean = false

    var files: Array<File>? = null

    var index = 0

    /**
     * The root is returned on the first call, and its children are listed only on the next call.
     */
    override fun step(): File? {
        // Return root on enter
        if (!rootVisited) {
            rootVisited = true
            return root
        }

        // Null once every child has been returned.
        if (files?.let { index >= it.size } == true) {
            return null
        }

        // First access to files
        val files = files
        if (files == null) {
            this.files = root.listFiles()
            if (this.files == null) {
                walker.options.onError?.invoke(root, DirectoryListingException(root))
            }
            val fileList = this.files
            // An unreadable or empty directory ends this state right after its root.
            if (fileList == null || fileList.size == 0) {
                return null
            }
        }

        // Visit all files
        return this.files!![index++]
    }
}
