package com.veltavo.tve.domain.usecases

import com.veltavo.tve.data.repositories.PictureInPictureRepository

/** Whether picture-in-picture is on for this device, as the config says. */
class PipConfigUseCase(private val pictureInPictureRepository: PictureInPictureRepository) {
    suspend fun isPipEnabled(): Result<Boolean> = pictureInPictureRepository.isPictureInPictureEnabled()
}
