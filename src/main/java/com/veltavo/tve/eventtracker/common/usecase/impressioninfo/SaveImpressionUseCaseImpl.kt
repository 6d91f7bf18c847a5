/*
 * Saves an impression by passing the ClickHistoryItem unchanged to the repository, which adds it
 * to the click history data source.
 */
package com.veltavo.tve.eventtracker.common.usecase.impressioninfo

import com.veltavo.tve.eventtracker.common.model.ClickHistoryItem
import com.veltavo.tve.eventtracker.common.repository.impressioninfo.ImpressionInfoRepository

internal class SaveImpressionUseCaseImpl(
    private val impressionInfoRepository: ImpressionInfoRepository
) : SaveImpressionUseCase {

    override fun saveImpression(payload: ClickHistoryItem) {
        impressionInfoRepository.saveImpressionInfo(payload)
    }
}
