package app.files.walk

import java.io.File

/** Walk state of a directory root; its steps list the directory's files. */
abstract class DirectoryWalkState(rootDir: File) : DirectoryState(rootDir)
