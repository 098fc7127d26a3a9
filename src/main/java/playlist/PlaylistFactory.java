package playlist;

import player.PlayerFactory;

/**
 * Contract for obtaining a PlayerFactory, either built from a playlist and view holder or with no
 * arguments.
 */
public interface PlaylistFactory {
    PlayerFactory createPlayer(Playlist playlist, AppInfoViewHolder appInfoViewHolder);

    PlayerFactory getPlayerFactory();
}
