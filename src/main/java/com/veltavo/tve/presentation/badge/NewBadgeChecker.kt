package com.veltavo.tve.presentation.badge

import com.veltavo.tve.domain.usecases.GetConfigUseCase

/** Whether cards show the "new" badge (config features.badges.isNewBadgeEnabled). */
class NewBadgeChecker(private val getConfigUseCase: GetConfigUseCase) {
    fun isNewBadgeEnabled(): Boolean = getConfigUseCase.featuresConfig?.badges?.isNewBadgeEnabled == true
}
