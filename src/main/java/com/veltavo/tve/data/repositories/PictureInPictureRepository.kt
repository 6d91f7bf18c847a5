/*
 * Declares a suspending check for whether picture-in-picture mode is enabled.
 */
package com.veltavo.tve.data.repositories

interface PictureInPictureRepository {
    suspend fun isPictureInPictureEnabled(): Result<Boolean>
}
