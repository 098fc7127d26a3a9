package app.files.walk

import java.io.File

/** Walk state of a plain file root: the file once, then nothing. */
class FileState(rootFile: File) : DirectoryState(rootFile) {
    private var visited = false

    override fun step(): File? {
        if (visited) return null
        visited = true
        return root
    }
}
