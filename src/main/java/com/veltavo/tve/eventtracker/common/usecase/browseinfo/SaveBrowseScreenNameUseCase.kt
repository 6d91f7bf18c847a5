/*
 * Contract for recording a screen name as browse info.
 */
package com.veltavo.tve.eventtracker.common.usecase.browseinfo

sealed interface SaveBrowseScreenNameUseCase {
    fun saveScreenName(screenName: String)
}
