package app.cache

import app.http.CacheEntry
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException

/**
 * Answers of a request queue kept in files under one folder, one file a cache key: the expiration,
 * the ETag and the body.
 */
class DiskCache(private val root: File) {

    @Synchronized
    fun get(key: String): CacheEntry? {
        val file = fileFor(key)
        if (!file.exists()) return null
        return try {
            DataInputStream(file.inputStream().buffered()).use { input ->
                CacheEntry().apply {
                    expiration = input.readLong()
                    etag = input.readUTF().ifEmpty { null }
                    data = ByteArray(input.readInt()).also { input.readFully(it) }
                }
            }
        } catch (e: IOException) {
            file.delete()
            null
        }
    }

    @Synchronized
    fun put(key: String, entry: CacheEntry) {
        root.mkdirs()
        val body = entry.data ?: ByteArray(0)
        DataOutputStream(fileFor(key).outputStream().buffered()).use { output ->
            output.writeLong(entry.expiration)
            output.writeUTF(entry.etag ?: "")
            output.writeInt(body.size)
            output.write(body)
        }
    }

    @Synchronized
    fun remove(key: String) {
        fileFor(key).delete()
    }

    /** Two halves' hashes, so that keys sharing a prefix rarely collide. */
    private fun fileFor(key: String): File {
        val half = key.length / 2
        return File(root, key.substring(0, half).hashCode().toString() + key.substring(half).hashCode().toString())
    }
}
