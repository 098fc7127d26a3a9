/*
 * Groups application videos and instruction videos into two separate lists, and either list may be
 * null.
 */
package eu.galdarex.bgrouplibrary.data.chemical

data class CMVideoDatas(
    val applicationVideos: List<CMApplicationVideoData>?,
    val instructionVideos: List<CMApplicationVideoData>?,
)
