package app.callback

import eu.galdarex.bgrouplibrary.data.chemical.CMVideoDatas

/** Receives a product's or chemical's video lists, to show them or hide the teaser. */
interface VideoDatasListener {
    fun onVideoDatas(videoDatas: CMVideoDatas?)
}
