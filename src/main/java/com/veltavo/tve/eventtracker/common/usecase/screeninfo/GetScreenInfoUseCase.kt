/*
 * Contract that returns the current screen info model when invoked.
 */
package com.veltavo.tve.eventtracker.common.usecase.screeninfo

import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

sealed interface GetScreenInfoUseCase {
    operator fun invoke(): ScreenInfoModel
}
