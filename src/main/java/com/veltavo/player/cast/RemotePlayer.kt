/*
 * Extends Player2 with cast state and a cast event consumer. init takes a receiver id, and a flag
 * that defaults to false selects custom messaging for track management.
 */
package com.veltavo.player.cast

import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData

interface RemotePlayer : Player2 {

    val isCasting: Boolean

    val castEvents: CastEventConsumer

    fun init(receiverId: String, useCustomMessagingForTrackManagement: Boolean = false)

    fun updatePlayerUserPreferencesData(playerUserPreferenceData: PlayerUserPreferencesData)
}
