/*
 * Contract for fetching stored browse info for a screen name.
 */
package com.veltavo.tve.eventtracker.common.usecase.browseinfo

import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo

sealed interface GetBrowseInfoUseCase {
    fun getBrowseInfo(screenName: String): BrowseEventInfo?
}
