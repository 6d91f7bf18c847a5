package com.veltavo.tve.eventtracker.common.usecase.screenredirect

import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.repository.screeninfo.ScreenInfoRepository

internal class ScreenRedirectUseCaseImpl(
    private val screenInfoRepository: ScreenInfoRepository
) : ScreenRedirectUseCase {

    // Applies a click payload with all default values to the screen info.
    override fun invoke() {
        // Every click field is overwritten with the payload defaults, and the screen key is
        // rebuilt from the current screen name.
        screenInfoRepository.updateFromClickEvent(ClickEventPayload())
    }
}
