/*
 * Contract for storing one click history item as an impression.
 */
package com.veltavo.tve.eventtracker.common.usecase.impressioninfo

import com.veltavo.tve.eventtracker.common.model.ClickHistoryItem

sealed interface SaveImpressionUseCase {
    fun saveImpression(payload: ClickHistoryItem)
}
