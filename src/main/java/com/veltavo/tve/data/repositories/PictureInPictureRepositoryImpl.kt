/*
 * Reads the picture-in-picture flag from feature config; exceptions become a failed Result.
 */
package com.veltavo.tve.data.repositories

import com.veltavo.tve.domain.usecases.GetConfigUseCase

class PictureInPictureRepositoryImpl(private val getConfigUseCase: GetConfigUseCase) :
    PictureInPictureRepository {
    override suspend fun isPictureInPictureEnabled(): Result<Boolean> {
        return runCatching {
            // Yields true only for enabled == true; a missing config or a null flag gives false.
            val isPictureInPictureEnabled = getConfigUseCase.featuresConfig?.pictureInPictureMode?.let {
                it.enabled == true
            }?: false
            isPictureInPictureEnabled
        }
    }
}
