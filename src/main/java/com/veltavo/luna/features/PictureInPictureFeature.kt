package com.veltavo.luna.features

import com.veltavo.luna.data.pictureinpicture.PipPreferences
import com.veltavo.luna.domain.usecases.pictureinpicture.IsPictureInPictureEnabledUseCase
import com.veltavo.luna.features.analytics.UserAnalyticsFeature

/**
 * Lets the app switch picture-in-picture on or off.
 */
class PictureInPictureFeature(
    private val pipPreferences: PipPreferences,
    private val isPictureInPictureEnabledUseCase: IsPictureInPictureEnabledUseCase,
    private val userAnalyticsFeature: UserAnalyticsFeature
) {
    /** Stores the user's choice; the player reads it before entering picture-in-picture. */
    fun setPipEnabled(enabled: Boolean) = pipPreferences.setPipEnabled(enabled)
}
