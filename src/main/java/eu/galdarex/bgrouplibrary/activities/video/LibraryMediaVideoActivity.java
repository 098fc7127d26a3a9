/*
 * Builds a player engine and attaches it to a StyledPlayerView, replaces the engine's playlist
 * with one item made from a URL and prepares it, and later stops and releases the engine with
 * everything tied to it. All three methods share the player field, which only build sets, so build
 * has to run before setMediaItem or release. setMediaItem clears the old playlist entries and
 * their shuffle positions, adds the new sources, updates the playback state and passes the new
 * playlist to the playback thread by handler message. release tears down in order: audio focus and
 * cues, the playback thread, listeners and analytics, playback state, the track selector's
 * spatializer listener, and the owned surface.
 */
package eu.galdarex.bgrouplibrary.activities.video;

import errors.InvalidTimelineException;
import app.binding.FrameLayoutBinding;
import tasks.PlayerTask;
import events.ListenerEvent;
import app.util.AppUtils;
import strings.StringUtils;
import source.MediaStream;
import source.PlaybackOrder;
import source.ReleaseCallback;
import android.media.AudioTrack;
import android.media.Spatializer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import cues.PlaybackPosition;
import collections.ArrayBackedList;
import collections.ListFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import selection.AudioOutputAdapter;
import selection.SpatializerListener;
import player.ActivePlayers;
import player.ClipOptions;
import player.DataSourceConfig;
import player.DrmBuilder;
import player.DrmConfig;
import player.EntryTimeline;
import player.ItemMetadata;
import player.LiveConfiguration;
import player.MediaFactory;
import player.MediaItemConfig;
import player.MediaSourceHolder;
import player.PlaybackController;
import player.PlaybackItem;
import player.PlaybackState;
import player.PlayerBuilder;
import player.PlayerEngine;
import player.PlaylistEntry;
import player.PlaylistUpdate;
import player.StreamHost;
import registry.ListenerEntry;
import registry.ListenerRegistry;
import registry.ListenerRegistryImpl;
import analytics.AnalyticsTracker;
import platform.Crc32Table;
import platform.HandlerProxy;
import platform.StateChecks;
import spatial.SpatializerHelper;

/**
 * ExoPlayer's own building, playlist and release code as the shrunk build inlined it into
 * MediaVideoActivity. The activity calls ExoPlayer's public API instead (ExoPlayer.Builder,
 * setMediaItems, prepare, stop, release); this copy reaches the player's private state and stays
 * out of the build.
 */
final class LibraryMediaVideoActivity {
  /**
   * Set only by build; setMediaItem and release read it without a null check.
   */
  PlayerEngine player;

  void build(MediaVideoActivity activity, StyledPlayerView mPlayerView) {
    // Initialize the player with the context
    PlayerBuilder builder = new PlayerBuilder(this);
    // The builder's built flag is checked and then set, so a builder is turned into an engine at
    // most once.
    StateChecks.checkState(!builder.built);
    builder.built = true;
    player = new PlayerEngine(builder);
    mPlayerView.setPlayer(player);
  }

  void setMediaItem(String url) {
      // Build the mediaItem
      DataSourceConfig dataSourceConfig = new DataSourceConfig();
      DrmBuilder drmBuilder = new DrmBuilder();
      List drmItems = Collections.emptyList();
      ArrayBackedList tunnel = ArrayBackedList.EMPTY;
      ClipOptions clipOptions = ClipOptions.DEFAULT;

      // A null URL gives a null Uri, so mediaItemConfig stays null while the PlaybackItem is still
      // created.
      Uri mediaUri = url == null ? null : Uri.parse(url);
      // A DRM config is attached only when the DrmBuilder has a scheme; a license URI without a
      // scheme fails this check.
      StateChecks.checkState(drmBuilder.licenseUri == null || drmBuilder.drmScheme != null);
      MediaItemConfig mediaItemConfig = mediaUri != null
          ? new MediaItemConfig(mediaUri, null,
          drmBuilder.drmScheme != null ? new DrmConfig(drmBuilder) : null, null, drmItems, null, tunnel, null)
          : null;
      PlaybackItem playbackItem = new PlaybackItem("", new MediaFactory(dataSourceConfig),
          mediaItemConfig, new LiveConfiguration(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38f, -3.4028235E38f),
          ItemMetadata.EMPTY, clipOptions);

      // Prepare the player with the mediaItem(s)
      PlayerEngine player = this.player;
      ArrayBackedList items = ListFactory.of(playbackItem);
      player.verifyThread();
      ArrayList mediaSources = new ArrayList<>();
      // One media source per item; the list here holds the single item.
      for (int i = 0; i < items.size; i++) {
        PlaybackItem item = (PlaybackItem) items.get(i);
        mediaSources.add(player.mediaSourceFactory.createMediaSource(item));
      }
      player.verifyThread();
      player.getCurrentWindowIndexInternal(player.playbackState);
      player.getCurrentPosition();
      // Counted once for this playlist change.
      player.pendingOperationAcks++;

      // Drop the current playlist entries and their shuffle positions
      ArrayList entries = player.playlistEntries;
      // Old shuffle indices below size belong to removed entries and are dropped; the rest move
      // down by size, and negative values are copied unchanged. For example, size 2 and shuffled
      // {2,0,1,3} give {0,1}. The new array's length assumes exactly size indices fall in range.
      if (!entries.isEmpty()) {
        int size = entries.size();
        // Removing from the back means no element is shifted on each removal.
        for (int i = size - 1; i >= 0; i--) {
          entries.remove(i);
        }
        PlaybackOrder oldOrder = player.shuffleOrder;
        int[] shuffled = oldOrder.shuffled;
        int[] newShuffled = new int[shuffled.length - size];
        int removedCount = 0;
        for (int i = 0; i < shuffled.length; i++) {
          int index = shuffled[i];
          if (index >= 0 && index < size) {
            removedCount++;
          } else {
            int target = i - removedCount;
            if (index >= 0) {
              index -= size;
            }
            newShuffled[target] = index;
          }
        }
        // The new order gets a Random seeded from the old one's next long, so its random sequence
        // carries on from the old order's.
        player.shuffleOrder = new PlaybackOrder(newShuffled, new Random(oldOrder.random.nextLong()));
      }

      // Add the new sources to the playlist
      ArrayList holders = new ArrayList<>();
      for (int i = 0; i < mediaSources.size(); i++) {
        MediaSourceHolder holder = new MediaSourceHolder((MediaStream) mediaSources.get(i), player.useLazyPreparation);
        holders.add(holder);
        // Inserting at i puts the new entries at the front in source order, each keyed by its
        // holder's uid and carrying its source's timeline.
        entries.add(i, new PlaylistEntry(holder.uid, holder.mediaSource.timeline));
      }
      // Adds shuffle positions for the number of holders just inserted.
      player.shuffleOrder = player.shuffleOrder.withInserted(holders.size());
      EntryTimeline timeline = new EntryTimeline(entries, player.shuffleOrder);
      boolean empty = timeline.isEmpty();
      int windowCount = timeline.windowCount;
      if (!empty && -1 >= windowCount) {
        throw new InvalidTimelineException();
      }
      // The first window depends on whether shuffle mode is on.
      int startWindowIndex = timeline.getFirstWindowIndex(player.shuffleModeEnabled);
      PlaybackState state = player.maskTimelineAndPosition(player.playbackState, timeline,
          player.getPeriodPositionOrMask(timeline, startWindowIndex, -9223372036854775807L));
      int stateCode = state.stateCode;
      // State code 1 and a start index of -1 keep the masked code. Otherwise it becomes 2 when the
      // start window lies inside a non-empty timeline, else 4. For example, one window with start
      // 0 gives 2.
      if (startWindowIndex != -1 && stateCode != 1) {
        if (!timeline.isEmpty() && startWindowIndex < windowCount) {
          stateCode = 2;
        } else {
          stateCode = 4;
        }
      }
      PlaybackState newState = state.withPlaybackState(stateCode);
      long startPositionUs = Crc32Table.msToUs(-9223372036854775807L);
      PlaybackOrder shuffleOrder = player.shuffleOrder;
      // The holders, shuffle order, start window and start position go to the playback thread as
      // message 17. Only the state the caller sees is changed here.
      player.internalPlayer.handler.obtainMessage(17,
          new PlaylistUpdate(holders, shuffleOrder, startWindowIndex, startPositionUs)).sendToTarget();
      // The flag passed here is true only when the period uid changes and the previous timeline
      // was not empty.
      player.updatePlaybackInfo(newState, 0, 1,
          !player.playbackState.periodId.periodUid.equals(newState.periodId.periodUid)
              && !player.playbackState.timeline.isEmpty(),
          4, player.getCurrentPositionUs(newState), -1, false);
      // Called after the playlist message has been sent, so prepare works on the new item.
      this.player.prepare();
  }

  void release() {
    // Stop the playback
    PlayerEngine player = this.player;
    player.verifyThread();
    // Audio focus is updated before stopping, using the current play-when-ready value.
    player.audioFocus.updateAudioFocus(1, player.getPlayWhenReady());
    player.stopInternal(null);
    Object emptyCues = PlaybackPosition.EMPTY;
    ArrayBackedList emptyList = ArrayBackedList.EMPTY;
    long positionUs = player.playbackState.positionUs;
    // Cues are reset to an empty list at the current position.
    player.currentCues = new PlaybackPosition(positionUs, emptyList);

    // Release the player and its resources
    PlayerEngine releasedPlayer = this.player;
    Integer.toHexString(System.identityHashCode(releasedPlayer));
    int sdkInt = Crc32Table.SDK_INT;
    HashSet registeredModules = ActivePlayers.modules;
    synchronized (ActivePlayers.class) {
      HashSet modules = ActivePlayers.modules;
    }
    StateChecks.logRelease();
    releasedPlayer.verifyThread();
    int sdk = Crc32Table.SDK_INT;
    // Below SDK 21 the audio track held by the engine is released and its field cleared.
    if (sdk < 21) {
      AudioTrack track = releasedPlayer.keepSessionIdAudioTrack;
      if (track != null) {
        track.release();
        releasedPlayer.keepSessionIdAudioTrack = null;
      }
    }
    releasedPlayer.becomingNoisyManager.disable();
    StreamHost focusHost = releasedPlayer.audioFocus;
    // The focus listener is cleared and then focus is abandoned.
    focusHost.listener = null;
    focusHost.abandonFocus();

    // Ask the playback thread to release and wait for it
    PlaybackController controller = releasedPlayer.internalPlayer;
    boolean released;
    // Locked on the controller: if it is not yet released and its thread is alive, message 7 is
    // sent and the call waits up to releaseTimeoutMs for released to be set; otherwise release
    // counts as done.
    synchronized (controller) {
      if (!controller.released && controller.playbackThread.getThread().isAlive()) {
        controller.handler.sendEmptyMessage(7);
        controller.waitUninterruptibly(new ReleaseCallback(controller, 1), controller.releaseTimeoutMs);
        released = controller.released;
      } else {
        released = true;
      }
    }
    // If the wait timed out, listeners get event 10 with a ListenerEvent(2) before the listener
    // set is released.
    if (!released) {
      releasedPlayer.listeners.sendEvent(10, new ListenerEvent(2));
    }
    releasedPlayer.listeners.release();
    releasedPlayer.infoUpdateHandler.handler.removeCallbacksAndMessages(null);

    // Unregister the analytics listener from the bandwidth meter
    ListenerRegistry registry = releasedPlayer.bandwidthMeter;
    AnalyticsTracker analytics = releasedPlayer.analytics;
    // Iterating a CopyOnWriteArrayList works on a snapshot, so removing entries inside the loop is
    // allowed. Every entry holding this analytics listener is marked released and removed.
    CopyOnWriteArrayList registeredEntries = (CopyOnWriteArrayList) ((ListenerRegistryImpl) registry).dispatcher.listeners;
    for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) registeredEntries) {
      if (entry.listener == analytics) {
        entry.released = true;
        registeredEntries.remove(entry);
      }
    }

    PlaybackState state = releasedPlayer.playbackState;
    // The state is rebuilt step by step: the position is estimated if sleeping for offload, then
    // code 1, then a loading period equal to its own period, the buffered position set to the
    // position, and the total buffered duration set to zero.
    if (state.sleepingForOffload) {
      releasedPlayer.playbackState = state.withEstimatedPosition();
    }
    PlaybackState idleState = releasedPlayer.playbackState.withPlaybackState(1);
    releasedPlayer.playbackState = idleState;
    PlaybackState loadingState = idleState.withLoadingPeriod(idleState.periodId);
    releasedPlayer.playbackState = loadingState;
    loadingState.bufferedPositionUs = loadingState.positionUs;
    releasedPlayer.playbackState.totalBufferedDurationUs = 0L;
    AnalyticsTracker tracker = releasedPlayer.analytics;
    HandlerProxy handler = tracker.handler;
    // The analytics handler must be present before task kind 6 is posted to it.
    StateChecks.checkNotNull(handler);
    handler.post(new PlayerTask(tracker, 6));

    // Release the track selector and its spatializer listener
    AudioOutputAdapter selector = (AudioOutputAdapter) releasedPlayer.trackSelector;
    Object lock;
    lock = selector.lock;
    // From SDK 32, under the selector's lock, the spatializer listener is removed and the helper's
    // handler and listener are cleared, but only when both are present.
    synchronized (lock) {
      if (sdk >= 32) {
        SpatializerHelper helper = selector.spatializerHelper;
        if (helper != null) {
          SpatializerListener listener = (SpatializerListener) helper.listener;
          if (listener != null && (Handler) helper.handler != null) {
            ((Spatializer) helper.spatializer).removeOnSpatializerStateChangedListener(listener);
            ((Handler) helper.handler).removeCallbacksAndMessages(null);
            helper.handler = null;
            helper.listener = null;
          }
        }
      }
    }
    selector.invalidationListener = null;
    selector.bandwidth = null;
    releasedPlayer.removeSurfaceCallbacks();
    // Only a surface the engine owns is released; afterwards the field is cleared and cues are
    // reset to EMPTY.
    Surface surface = releasedPlayer.ownedSurface;
    if (surface != null) {
      surface.release();
      releasedPlayer.ownedSurface = null;
    }
    releasedPlayer.currentCues = PlaybackPosition.EMPTY;
  }
}
