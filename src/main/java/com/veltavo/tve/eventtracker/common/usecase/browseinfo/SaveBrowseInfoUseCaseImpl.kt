/*
 * Stores browse info by handing the payload unchanged to BrowseInfoRepository.
 */
package com.veltavo.tve.eventtracker.common.usecase.browseinfo

import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.repository.browseinfo.BrowseInfoRepository

internal class SaveBrowseInfoUseCaseImpl(
    private val browseInfoRepository: BrowseInfoRepository
) : SaveBrowseInfoUseCase {

    /**
     * Any validation or handling of repeated payloads is left to the repository.
     */
    override fun saveBrowseInfo(payload: BrowseEventInfo) {
        browseInfoRepository.saveBrowseInfo(payload)
    }
}
