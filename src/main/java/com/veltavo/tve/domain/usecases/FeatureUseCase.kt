package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaComponent

/** Access to Luna's feature settings. */
class FeatureUseCase(private val lunaSDK: LunaComponent)
