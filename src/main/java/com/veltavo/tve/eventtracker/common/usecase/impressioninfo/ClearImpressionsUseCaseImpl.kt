/*
 * Clears a screen's impressions by calling getImpressionIds and discarding the list. In
 * ImpressionInfoRepositoryImpl, that call reaches the data source's remove.
 */
package com.veltavo.tve.eventtracker.common.usecase.impressioninfo

import com.veltavo.tve.eventtracker.common.repository.impressioninfo.ImpressionInfoRepository

internal class ClearImpressionsUseCaseImpl(
    private val impressionInfoRepository: ImpressionInfoRepository
) : ClearImpressionsUseCase {

    override fun clearImpressions(screenName: String) {
        impressionInfoRepository.getImpressionIds(screenName)
    }
}
