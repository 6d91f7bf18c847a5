/*
 * Reads the picture-in-picture preference on every call; nothing is cached here.
 */
package com.veltavo.luna.domain.usecases.pictureinpicture

import com.veltavo.luna.data.pictureinpicture.PipPreferences

/**
 * Whether picture-in-picture is switched on.
 */
class IsPictureInPictureEnabledUseCase(private val pipPreferences: PipPreferences) {
    /**
     * Called as a function, it delegates straight to PipPreferences.
     */
    operator fun invoke(): Boolean = pipPreferences.isPipEnabled()
}
