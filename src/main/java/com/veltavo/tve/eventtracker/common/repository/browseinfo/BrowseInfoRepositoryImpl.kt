/*
 * Forwards each call unchanged to the injected data source, which alone holds the stored info.
 */
package com.veltavo.tve.eventtracker.common.repository.browseinfo

import com.veltavo.tve.eventtracker.common.datasource.BrowseInfoDataSource
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo

class BrowseInfoRepositoryImpl(
    private val browseInfoDataSource: BrowseInfoDataSource,
) : BrowseInfoRepository {

    override fun clearBrowseInfo(screenName: String) {
        browseInfoDataSource.remove(screenName)
    }

    /**
     * Save passes no screen name, so the data source chooses which screen a later get or clear
     * matches.
     */
    override fun saveBrowseInfo(browseInfoModel: BrowseEventInfo) {
        browseInfoDataSource.save(browseInfoModel)
    }

    override fun getBrowseInfo(screenName: String): BrowseEventInfo? {
        return browseInfoDataSource.get(screenName)
    }
}
