package app.holder

import android.graphics.Bitmap
import app.image2.PendingBatch
import java.util.LinkedList

/**
 * Shared by every target of one image batch: the batch, the bitmaps that have arrived so far and
 * how many the batch expects.
 */
class MultiHolder(@JvmField val holder: Any?) {
    @JvmField
    val bitmaps = LinkedList<Bitmap>()

    /** The held object as the context that DeferredLookup's kind 1 reads its preferences from. */
    val context: Any? get() = holder

    val count: Int = (holder as? PendingBatch)?.requests?.size ?: 0
}
