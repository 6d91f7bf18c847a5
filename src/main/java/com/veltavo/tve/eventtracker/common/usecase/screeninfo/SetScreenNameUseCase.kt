/*
 * Contract for setting the name of the screen now shown.
 */
package com.veltavo.tve.eventtracker.common.usecase.screeninfo

sealed interface SetScreenNameUseCase {
    fun setScreenName(currentScreenName: String)
}
