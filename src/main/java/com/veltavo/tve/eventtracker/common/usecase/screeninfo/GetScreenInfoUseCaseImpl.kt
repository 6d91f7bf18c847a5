/*
 * Returns the repository's screenInfo itself. With ScreenInfoRepositoryImpl, that is the single
 * mutable model, so callers see later updates.
 */
package com.veltavo.tve.eventtracker.common.usecase.screeninfo

import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.common.repository.screeninfo.ScreenInfoRepository

internal class GetScreenInfoUseCaseImpl(
    private val screenInfoRepository: ScreenInfoRepository
) : GetScreenInfoUseCase {

    override fun invoke(): ScreenInfoModel = screenInfoRepository.screenInfo
}
