/*
 * Forwards browse info lookups to BrowseInfoRepository and returns its result as is.
 */
package com.veltavo.tve.eventtracker.common.usecase.browseinfo

import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.repository.browseinfo.BrowseInfoRepository

internal class GetBrowseInfoUseCaseImpl(
    private val browseInfoRepository: BrowseInfoRepository
) : GetBrowseInfoUseCase {

    /**
     * A null result comes straight from the repository; this layer adds no default.
     */
    override fun getBrowseInfo(screenName: String): BrowseEventInfo? {
        return browseInfoRepository.getBrowseInfo(screenName)
    }
}
