/*
 * Gives empty default handlers for embedded player events, so a subclass overrides only the events
 * it cares about. Each handler receives the player that raised the event.
 */
package app.youtube

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer as EmbeddedPlayer

abstract class AbstractYouTubePlayerListener {

    open fun onReady(youTubePlayer: EmbeddedPlayer) {
    }

    open fun onStateChange(
        youTubePlayer: EmbeddedPlayer,
        state: Int,
    ) {
    }

    open fun onError(
        youTubePlayer: EmbeddedPlayer,
        error: Int,
    ) {
    }

    open fun onCurrentSecond(
        youTubePlayer: EmbeddedPlayer,
        second: Float,
    ) {
    }

    open fun onVideoId(
        youTubePlayer: EmbeddedPlayer,
        videoId: String,
    ) {
    }
}
