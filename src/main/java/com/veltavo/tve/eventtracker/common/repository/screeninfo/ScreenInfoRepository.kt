/*
 * Contract for the current screen's tracking state: one exposed model, updated from clicks and
 * from screen name changes.
 */
package com.veltavo.tve.eventtracker.common.repository.screeninfo

import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

sealed interface ScreenInfoRepository {
    val screenInfo: ScreenInfoModel
    fun updateFromClickEvent(clickEventPayload: ClickEventPayload)
    fun setScreenName(currentScreenName: String)
}
