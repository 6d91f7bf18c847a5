/*
 * Whether the player is playing or paused, as fed to setPlaybackState.
 */
package com.ralranex.beam.player.timelinemanager.core.timelinemanager.models

sealed class PlaybackState {
    object Playing : PlaybackState()

    object Paused : PlaybackState()
}
