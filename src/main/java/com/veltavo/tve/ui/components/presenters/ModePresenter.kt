/*
 * Reads the current availability from the SDK on each call and records whether grid layout selects
 * playlist mode.
 */
package com.veltavo.tve.ui.components.presenters

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.ui.components.models.ViewType

class ModePresenter(
    private val lunaSDK: LunaComponent,
    private val getConfigUseCase: GetConfigUseCase
) {
    var isPlaylistMode = false
        private set

    fun getSdkConfig(): Availability = lunaSDK.featureFlags.getAvailability()

    /** The login state the channel lists are mapped for. */
    fun currentMode(): Availability = getSdkConfig()

    fun updateMode(type: ViewType) {
        // Only GridType turns playlist mode on; ListType turns it off.
        isPlaylistMode = type == ViewType.GridType
    }
}
