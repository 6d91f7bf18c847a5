/*
 * Builds the fixed player command sets offered to media session controllers: a full set for
 * on-demand content, a channel set and an empty set.
 */
package com.veltavo.player.mediasession

import androidx.media3.common.Player

internal object PlaybackCommands {

    /**
     * Adds five commands (play/pause, seek back and forward, seek to default position, and seeking
     * within the item); a television adds four previous/next commands, giving nine.
     */
    internal fun createCommands(isTelevision: Boolean) =
        Player.Commands.Builder()
            .add(Player.COMMAND_PLAY_PAUSE)
            .add(Player.COMMAND_SEEK_BACK)
            .add(Player.COMMAND_SEEK_FORWARD)
            .add(Player.COMMAND_SEEK_TO_DEFAULT_POSITION)
            .add(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)
            .apply {
                if (isTelevision) {
                    add(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
                    add(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
                    add(Player.COMMAND_SEEK_TO_NEXT)
                    add(Player.COMMAND_SEEK_TO_PREVIOUS)
                }
            }
            .build()

    /**
     * Contains no commands, so controllers can neither start, pause nor seek.
     */
    internal fun createEmptyCommands() = Player.Commands.Builder().build()

    /**
     * Matches createCommands with isTelevision false and never includes previous/next.
     */
    internal fun createChannelCommands() =
        Player.Commands.Builder()
            .add(Player.COMMAND_PLAY_PAUSE)
            .add(Player.COMMAND_SEEK_BACK)
            .add(Player.COMMAND_SEEK_FORWARD)
            .add(Player.COMMAND_SEEK_TO_DEFAULT_POSITION)
            .add(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)
            .build()
}
