package com.veltavo.tve.domain.usecases

import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences

/**
 * Whether Branch links are on: the config's branchio flag once the config is loaded, else the flag
 * stored at the last start.
 */
class BranchioUseCase(
    private val getConfigUseCase: GetConfigUseCase,
    private val splashScreenSharedPreferences: SplashScreenSharedPreferences
) {
    val isBranchioEnabled: Boolean
        get() = getConfigUseCase.featuresConfig?.branchio?.enabled
            ?: splashScreenSharedPreferences.isBranchioEnabled
}
