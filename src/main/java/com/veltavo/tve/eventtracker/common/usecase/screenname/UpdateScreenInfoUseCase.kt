/*
 * Contract for applying a click event to the screen info.
 */
package com.veltavo.tve.eventtracker.common.usecase.screenname

import com.veltavo.tve.eventtracker.click.model.ClickEventPayload

sealed interface UpdateScreenInfoUseCase {
    fun updateScreenInfo(clickEvent: ClickEventPayload)
}
