/*
 * Forwards the new screen name to the repository, which moves the old name and key into the
 * referring and previous fields.
 */
package com.veltavo.tve.eventtracker.common.usecase.screeninfo

import com.veltavo.tve.eventtracker.common.repository.screeninfo.ScreenInfoRepository

internal class SetScreenNameUseCaseImpl(
    private val screenInfoRepository: ScreenInfoRepository
) : SetScreenNameUseCase {

    override fun setScreenName(currentScreenName: String) {
        screenInfoRepository.setScreenName(currentScreenName)
    }
}
