package app.video

import eu.galdarex.bgrouplibrary.data.chemical.CMVideoDatas

/** True when there is at least one application or instruction video. */
fun CMVideoDatas?.hasVideos(): Boolean =
    this != null && (!applicationVideos.isNullOrEmpty() || !instructionVideos.isNullOrEmpty())
