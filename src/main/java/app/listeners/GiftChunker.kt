package app.listeners

import eu.galdarex.bgrouplibrary.repository.GiftData

/** Splits the gifts of a campaign into rows of up to three, in their order. */
class GiftChunker(private val gifts: List<GiftData>) {

    /** Each row is mutable, so the last one can take gifts from another list. */
    fun chunkGifts(): ArrayList<List<GiftData>> = ArrayList(gifts.chunked(3).map { it.toMutableList() })
}
