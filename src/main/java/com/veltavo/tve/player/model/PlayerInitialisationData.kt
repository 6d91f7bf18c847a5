/*
 * Holds player setup data: optional saved preferences, an optional video, the streamOverCellular
 * flag and the user id.
 */
package com.veltavo.tve.player.model

import com.veltavo.luna.data.models.Video2
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData

data class PlayerInitialisationData(
    val playerUserPreferenceData: PlayerUserPreferencesData?,
    val video: Video2?,
    val streamOverCellular: Boolean,
    val userId: String
)
