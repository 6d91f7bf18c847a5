/*
 * Passes a click payload to the repository. The repository copies its location, element, link and
 * search fields into the referring fields and rebuilds the screen key.
 */
package com.veltavo.tve.eventtracker.common.usecase.screenname

import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.repository.screeninfo.ScreenInfoRepository

internal class UpdateScreenInfoUseCaseImpl(
    private val screenInfoRepository: ScreenInfoRepository
) : UpdateScreenInfoUseCase {

    override fun updateScreenInfo(clickEvent: ClickEventPayload) {
        screenInfoRepository.updateFromClickEvent(clickEvent)
    }
}
