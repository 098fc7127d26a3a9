/*
 * Hosts a YouTube player view for a video id read from the launching intent under
 * YOUTUBE_VIDEO_ID. onCreate inflates the binding, passes it to the base class as
 * backgroundHelper, then wires the player view from it.
 */
package eu.galdarex.bgrouplibrary.activities.video

import android.os.Bundle
import lifecycle.ResultHolder
import util.hasValue
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.databinding.ActivityYoutubeVideoBinding

class YoutubeVideoActivity: BaseActivity() {

    override fun getContainerId() = R.id.main_content

    lateinit var youtubeVideoPlayer: YouTubePlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityYoutubeVideoBinding.inflate(layoutInflater)
        backgroundHelper = binding
        setContentView(binding.root)
        youtubeVideoPlayer = binding.youtubeVideoPlayer
        // Lets the player view receive this activity's lifecycle events.
        lifecycle.addObserver(youtubeVideoPlayer)
        // Missing extras or a missing key give null here, and the ResultHolder listener is added
        // only when hasValue() is true for the id.
        val videoId = intent.extras?.getString("YOUTUBE_VIDEO_ID")
        if (videoId.hasValue()) youtubeVideoPlayer.addYouTubePlayerListener(
            ResultHolder(
                videoId,
                2
            )
        )
    }
}
