/*
 * Plays one media item whose address comes from the MEDIA_URL intent extra, using an ExoPlayer
 * shown in a StyledPlayerView. onCreate builds the player and prepares it only when a non-empty
 * URL is present. Start and resume then request playback, pause cancels the request, and destroy
 * stops and releases the player. The player field is shared by all these callbacks and is created
 * in onCreate, which Android runs before the others.
 */
package eu.galdarex.bgrouplibrary.activities.video;

import app.binding.FrameLayoutBinding;
import app.util3.CommonUtils;
import app.util.AppUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;

import java.util.Collections;

public class MediaVideoActivity extends BaseActivity {

  public ExoPlayer player;

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Build the view
    View rootView = getLayoutInflater().inflate(R.layout.activity_media_video, null, false);

    FrameLayout flRoot = (FrameLayout) rootView;
    StyledPlayerView mPlayerView = (StyledPlayerView) AppUtils.findViewByIdRecursive(rootView, R.id.player_view);
    // A layout without the player view fails fast here with the missing resource name, instead of
    // failing later on setPlayer.
    if (mPlayerView == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.player_view);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Stores the root and player view together in the inherited backgroundHelper field.
    backgroundHelper = new FrameLayoutBinding(flRoot, mPlayerView, 0);
    setContentView(flRoot);

    // Initialize the player with the context
    player = new ExoPlayer.Builder(this).build();
    mPlayerView.setPlayer(player);

    // Send the URL to be played
    if (getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("MEDIA_URL"))) {

      // Build the URL
      String url = CommonUtils.encodeBracketsInUrl(getIntent().getExtras().getString("MEDIA_URL"));

      // Build the mediaItem
      MediaItem mediaItem = new MediaItem.Builder().setUri(url).build();

      // Prepare the player with the mediaItem(s)
      player.setMediaItems(Collections.singletonList(mediaItem));
      // Without a URL nothing is prepared, so the later play-when-ready requests leave the player
      // idle.
      this.player.prepare();
    }
  }

  @Override
  public final int getContainerId() {
    return R.id.cl_container_content;
  }

  @Override
  public final void onStart() {
    super.onStart();
    this.player.setPlayWhenReady(true);
    ExoPlayer player = this.player;
    player.setPlayWhenReady(true);
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Playback is requested again whenever the activity returns to the foreground.
    this.player.setPlayWhenReady(true);
  }

  @Override
  public final void onPause() {
    super.onPause();
    this.player.setPlayWhenReady(false);
    ExoPlayer player = this.player;
    player.setPlayWhenReady(false);
  }

  @Override
  public final void onDestroy() {
    // After release the player must not be used again, and onDestroy is the last lifecycle
    // callback, so no code here touches it afterwards.
    super.onDestroy();

    // Stop the playback
    player.stop();

    // Release the player and its resources
    player.release();
  }
}
