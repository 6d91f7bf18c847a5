/*
 * Records a screen name as the key of a new BrowseEventInfo saved through BrowseInfoRepository.
 */
package com.veltavo.tve.eventtracker.common.usecase.browseinfo

import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.repository.browseinfo.BrowseInfoRepository

internal class SaveBrowseScreenNameUseCaseImpl(
    private val browseInfoRepository: BrowseInfoRepository
) : SaveBrowseScreenNameUseCase {

    override fun saveScreenName(screenName: String) {
        // Only key is set; every other field takes its constructor default.
        browseInfoRepository.saveBrowseInfo(BrowseEventInfo(key = screenName))
    }
}
