package app.tcf.api

import java.io.File

/**
 * The consent data's files under one base folder; a key is a path relative to it. An etag folder
 * keeps one entry, the body of its latest etag.
 */
class FileStorage(private val baseDirectory: File) : ConsentDefaults {

    fun baseDir(): File = baseDirectory

    /** Makes [folder] the one to write next: the entries of an earlier etag are removed. */
    fun setKey(folder: String) {
        File(baseDirectory, folder).listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Removes the entry [key], with all it holds. */
    fun delete(key: String) {
        File(baseDirectory, key).deleteRecursively()
    }

    override fun readTextSync(key: String): String? = File(baseDirectory, key).takeIf { it.isFile }?.readText()

    override fun listChildrenNames(key: String): List<String> = File(baseDirectory, key).list()?.sorted().orEmpty()
}
