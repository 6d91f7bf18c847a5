package com.veltavo.tve.player.viewmodel

import com.veltavo.luna.data.models.PlayerUserAttributes
import com.veltavo.luna.data.models.Video2
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.tve.player.model.PlayerContent
import com.veltavo.tve.player.model.PlayerInitialisationData
import com.veltavo.tve.player.userpreferences.PlayerUserPreferencesMapper
import kotlin.jvm.internal.Ref

/**
 * Builds the autoplay initialisation data from the user attributes, stores it in [ref]
 * and loads [content] with it.
 */
public fun PlayerStateLoader(ref: Ref.ObjectRef<PlayerInitialisationData?>, viewModel: PlayerViewModel,
        video: Video2, content: PlayerContent): suspend (PlayerUserAttributes) -> Unit = {
    val mapper: PlayerUserPreferencesMapper = settingsOf(viewModel)
    val settingsMapped: PlayerUserPreferencesData = mapper.map(it)
    val userId = videoUseCaseOf(viewModel).userId
    ref.element = PlayerInitialisationData(playerUserPreferenceData = settingsMapped, video, streamOverCellular = true, userId)
    loadPlayerContent(viewModel, content, ref.element)
}
