/*
 * Bundles a player configuration change: offline playback, optional cast connection and user
 * preferences, and whether streaming over mobile networks is allowed.
 */
package com.veltavo.player.common.events

import com.veltavo.player.cast.data.CastConnectionMetadata
import com.veltavo.player.common.userpreferences.PlayerUserPreferences

data class PlayerConfigChangeEvent(
    val isOfflinePlayback: Boolean,
    val castConnectionMetadata: CastConnectionMetadata?,
    val userPreferences: PlayerUserPreferences?,
    val streamOverMobileNetwork: Boolean,
) : PlaybackEvent()
