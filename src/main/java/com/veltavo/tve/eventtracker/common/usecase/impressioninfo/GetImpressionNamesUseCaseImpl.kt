/*
 * Reads impression names through the repository's getImpressionNames, which uses the data source's
 * get rather than remove. Null passes through.
 */
package com.veltavo.tve.eventtracker.common.usecase.impressioninfo

import com.veltavo.tve.eventtracker.common.repository.impressioninfo.ImpressionInfoRepository

internal class GetImpressionNamesUseCaseImpl(
    private val impressionInfoRepository: ImpressionInfoRepository
) : GetImpressionNamesUseCase {

    override fun getImpressionNames(screenName: String): List<String>? {
        return impressionInfoRepository.getImpressionNames(screenName)
    }
}
