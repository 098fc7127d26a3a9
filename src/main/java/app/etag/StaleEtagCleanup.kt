package app.etag

import app.support.DecoderSupport
import app.tcf.api.LocalFileStorage
import java.io.File

class StaleEtagCleanup(private val store: EtagStore) {

    /**
     * Deletes stored etag entries whose name differs from the current [EtagStore.etagPrefix].
     */
    fun run() {
        val fs = store.fileStorage as LocalFileStorage
        DecoderSupport.checkThread()

        val file = File(fs.baseDirectory(), "")
        // list() returns null when the directory is missing or unreadable, which counts as no
        // entries.
        val all = file.list()?.asList().orEmpty()
        val keep = store.etagPrefix()
        // Only the entry named exactly etagPrefix() survives. Staging entries are deleted as well.
        all.filter { it != keep }.forEach { fs.delete(it) }
    }
}
