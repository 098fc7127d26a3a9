package app.files.walk

import errors.PlaybackException
import java.io.File

/**
 * Passed to the walk's onError when a directory's files cannot be listed.
 */
class DirectoryListingException : PlaybackException {
    /**
     * Creates an instance of the class.
     *
     * @param folder File path that caused the exception
     */
    constructor(folder: File) : super(folder, null, "Cannot list files in a directory")

    constructor(folder: File?, literal: File?, string: String?) : super(folder, literal, string)
}
