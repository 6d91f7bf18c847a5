package com.veltavo.tve.eventtracker.common.repository.screeninfo

import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.managers.FlavorNetworkManager
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

internal class ScreenInfoRepositoryImpl : ScreenInfoRepository {

    /**
     * A single instance for the repository's lifetime; both methods mutate it rather than
     * replacing it.
     */
    override val screenInfo: ScreenInfoModel = ScreenInfoModel("", "")

    override fun updateFromClickEvent(clickEventPayload: ClickEventPayload) {
        screenInfo.run {
            // The key is built from the screen name already stored, so setScreenName must run
            // before the click for the key to match the new screen.
            screenKey = clickEventPayload.buildScreenKey(screenInfo.screenName)
            locationPosition = clickEventPayload.locationPosition
            siteBuilderId = clickEventPayload.siteBuilderId
            element = clickEventPayload.element
            targetText = clickEventPayload.targetText
            linkBadge = clickEventPayload.linkBadge
            searchTerm = clickEventPayload.searchTerm
            sortOrder = clickEventPayload.sortOrder
        }
    }

    override fun setScreenName(currentScreenName: String) {
        screenInfo.run {
            // Order matters: previous values are copied before screenName is overwritten,
            // otherwise both would hold the new name.
            previousScreenName = this.screenName
            previousScreenKey = screenKey
            this.screenName = currentScreenName
            // Flavor network is recomputed from each new name, so it always tracks the current
            // screen.
            flavorNetwork = FlavorNetworkManager.getFlavorNetwork(currentScreenName)
        }
    }
}
