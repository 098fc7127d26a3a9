/*
 * Applies a track picked in a settings list to the player, then closes the settings window. On
 * kind 5 it takes the adapter from target, the player from payload, the track group from extra and
 * the picked track from extra2. It copies the player's current selection parameters into a
 * builder, puts in one override for that group, enables the track type and sets the result back on
 * the player. Any other kind does nothing.
 */
package app.listeners

import android.view.View
import collect.ListFactory
import player.PlayerImpl
import playerbase.BasePlayer
import playercontrols.TrackInformation
import playercontrols.TrackSelectionAdapter
import trackselection.TrackSelectionOverride
import trackselection.TrackSelectionParameters
import trackselection.TrackSelectionParametersBuilder
import tracks.TrackGroup

/**
 * ExoPlayer's track selection click in its player settings, which the shrinker merged into
 * ActionClickListener as kind 5. The player handles it itself, so this stays out of the build.
 */
class LibraryActionClickListener(
    val target: Any?,
    val payload: Any?,
    val extra: Any?,
    val extra2: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            5 -> {
                val adapter = target as TrackSelectionAdapter
                val player = payload as BasePlayer
                // When the player does not offer this command, nothing changes and the window
                // stays open.
                if (player.isCommandAvailable(29)) {
                    val step = player as PlayerImpl
                    val currentClient = step.getTrackSelectionParameters()
                    val clientBuilder = TrackSelectionParametersBuilder(currentClient)

                    val pendingScan = extra2 as TrackInformation
                    // The override holds a single index, so only the picked track of the group is
                    // selected.
                    val scanVariants = ListFactory.of(pendingScan.trackIndex)
                    val uiState = extra as TrackGroup

                    val scanState = TrackSelectionOverride(uiState, scanVariants)
                    val group = scanState.mediaTrackGroup

                    // Replaces any override of the same track type with the selected one.
                    clientBuilder.clearOverridesOfType(group.type)
                    clientBuilder.overrides[group] = scanState
                    clientBuilder.enableTrackType(pendingScan.tracksGroup.mediaTrackGroup.type)

                    step.setTrackSelectionParameters(TrackSelectionParameters(clientBuilder))

                    val selectedVariant = pendingScan.trackName

                    // Only adapter kind 0 writes the track name into the subtext at index 1. Other
                    // kinds leave the subtexts as they are, but the window is still dismissed.
                    when (adapter.adapterKind) {
                        0 -> adapter.owner.settingsAdapter.subTexts[1] = selectedVariant
                    }

                    adapter.controlView.settingsWindow.dismiss()
                }
            }

        }
    }
}
