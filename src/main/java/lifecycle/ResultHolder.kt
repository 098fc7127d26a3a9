package lifecycle

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * Plays the given YouTube video from its start once the player is ready.
 */
class ResultHolder(private val videoId: String?, private val kind: Int) : AbstractYouTubePlayerListener() {

    override fun onReady(youTubePlayer: YouTubePlayer) {
        if (videoId != null) {
            youTubePlayer.loadVideo(videoId, 0f)
        }
    }
}
