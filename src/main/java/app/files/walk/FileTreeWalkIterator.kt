/*
 * Walks a file tree lazily, giving one file per computeNext, with a stack of per-directory states.
 * A root directory starts a top-down or bottom-up state according to direction, and a plain file
 * starts a FileState; anything else ends the walk at once. Exhausted states are popped.
 * Subdirectories below maxDepth get their own state, which returns the directory itself in its
 * turn.
 */
package app.files.walk

import collections.BaseIterator
import collections.IteratorState
import java.io.File
import java.util.ArrayDeque

class FileTreeWalkIterator(val options: WalkOptions) : BaseIterator<File>() {
    val stack = ArrayDeque<DirectoryState>()

    init {
        if (options.root.isDirectory) {
            stack.push(createState(options.root))
        } else if (options.root.isFile) {
            stack.push(FileState(options.root))
        } else {
            state = IteratorState.Done
        }
    }

    override fun computeNext() {
        var file: File? = null
        while (true) {
            val topState = stack.peek() ?: break

            file = topState.step()
            if (file == null) {
                stack.pop()
                continue
            }
            // Depth is the stack size: with maxDepth 1, subdirectories of the root are returned
            // but not entered.
            if (file == topState.root || !file.isDirectory || stack.size >= options.maxDepth) {
                break
            }
            // Descend into the directory; its own state returns it
            stack.push(createState(file))
        }
        if (file != null) {
            nextValue = file
            state = IteratorState.Ready
        } else {
            state = IteratorState.Done
        }
    }

    fun createState(rootDir: File): DirectoryWalkState {
        return when (options.direction) {
            FileWalkDirection.TOP_DOWN -> TopDownDirectoryState(this, rootDir)
            FileWalkDirection.BOTTOM_UP -> BottomUpDirectoryState(this, rootDir)
        }
    }
}
