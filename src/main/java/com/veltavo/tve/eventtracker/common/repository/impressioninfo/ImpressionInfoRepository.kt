/*
 * Declares the impression store: save a click history item, and look up names or ids by screen
 * name.
 */
package com.veltavo.tve.eventtracker.common.repository.impressioninfo

import com.veltavo.tve.eventtracker.common.model.ClickHistoryItem

sealed interface ImpressionInfoRepository {
    fun saveImpressionInfo(data: ClickHistoryItem)
    fun getImpressionNames(screenName: String): List<String>?
    fun getImpressionIds(screenName: String): List<String>?
}
