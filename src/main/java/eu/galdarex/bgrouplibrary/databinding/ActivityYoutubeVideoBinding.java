/*
 * Binds the video screen, whose FrameLayout root holds a single YouTubePlayerView from the
 * android-youtube-player library. inflate passes the new tree to bind, which casts the root and
 * calls the private constructor to resolve the player once.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of activity_youtube_video: the YouTube player of the video screen.
 */
public final class ActivityYoutubeVideoBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final YouTubePlayerView youtubeVideoPlayer;

    /**
     * Only the player view is bound; loading a video and handling its lifecycle are done by the
     * caller.
     */
    private ActivityYoutubeVideoBinding(@NonNull FrameLayout root) {
        this.root = root;
        youtubeVideoPlayer = RequiredView.find(root, R.id.youtube_video_player);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the root comes back detached and without its layout_
        // attributes applied.
        return bind(inflater.inflate(R.layout.activity_youtube_video, null, false));
    }

    @NonNull
    public static ActivityYoutubeVideoBinding bind(@NonNull View rootView) {
        // The root here must be a FrameLayout; any other type throws ClassCastException.
        return new ActivityYoutubeVideoBinding((FrameLayout) rootView);
    }
}
