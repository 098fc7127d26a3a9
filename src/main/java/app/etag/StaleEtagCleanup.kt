package app.etag

import app.io.IoGuard
import app.tcf.api.FileStorage
import java.io.File

class StaleEtagCleanup(private val store: EtagStore) {

    /**
     * Deletes stored etag entries whose name differs from the current [EtagStore.etagPrefix].
     */
    fun run() {
        val fs = store.fileStorage as FileStorage
        IoGuard.check()

        val file = File(fs.baseDir(), "")
        // list() returns null when the directory is missing or unreadable, which counts as no
        // entries.
        val all = file.list()?.asList().orEmpty()
        val keep = store.etagPrefix()
        // Of the etag entries, only the one named exactly etagPrefix() survives. Staging entries are
        // deleted as well.
        all.filter { it.startsWith("etags-") && it != keep }.forEach { fs.delete(it) }
    }
}
