/*
 * Keeps one mutable ScreenInfoModel describing the current screen and how the user reached it. A
 * click fills the referring fields and the screen key. A later screen name change moves the old
 * name and key into the referring and previous slots. previousScreenKey reflects a click only if
 * updateFromClickEvent ran before setScreenName.
 */
package com.veltavo.tve.eventtracker.common.repository.screeninfo

import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.managers.ScreenNameManager
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

internal class ScreenInfoRepositoryImpl : ScreenInfoRepository {

    /**
     * Created once and changed in place, so every reader holds the same object.
     */
    override val screenInfo: ScreenInfoModel = ScreenInfoModel("", "")

    override fun updateFromClickEvent(clickEventPayload: ClickEventPayload) {
        screenInfo.run {
            // Uses the screen name current when the click arrives; setScreenName later moves this
            // key into previousScreenKey.
            screenKey = clickEventPayload.buildScreenKey(screenInfo.screenName)
            // The click is recorded as the referring location of the screen it opens.
            referringScreenLocation = clickEventPayload.locationContainer
            referringLocationPosition = clickEventPayload.locationPosition
            referringSiteBuilderId = clickEventPayload.siteBuilderId
            referringElement = clickEventPayload.element
            referringLinkText = clickEventPayload.targetText
            referringLinkBadge = clickEventPayload.linkBadge
            referringSearchTerm = clickEventPayload.searchTerm
            referringSortOrder = clickEventPayload.sortOrder
        }
    }

    override fun setScreenName(currentScreenName: String) {
        screenInfo.run {
            // The old values must be read before screenName is overwritten. For example, on Home,
            // setScreenName("Shows") gives referringScreenName Home and screenName Shows. With the
            // lines swapped, both would be Shows.
            referringScreenName = this.screenName
            previousScreenKey = screenKey
            this.screenName = currentScreenName
            flavorNetwork = ScreenNameManager.FlavorNetworkManager.getFlavorNetwork(currentScreenName)
        }
    }
}
