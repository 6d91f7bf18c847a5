/*
 * Contract to save, read and clear browse-event info, reading and clearing by screen name.
 */
package com.veltavo.tve.eventtracker.common.repository.browseinfo

import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo

interface BrowseInfoRepository {
    fun clearBrowseInfo(screenName: String)
    fun saveBrowseInfo(browseInfoModel: BrowseEventInfo)
    fun getBrowseInfo(screenName: String): BrowseEventInfo?
}
