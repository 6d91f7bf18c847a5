package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.Availability

/**
 * The signed-in state of the user (a TV provider linked or not), as Luna's login feature holds it.
 */
class UserProfileUseCase(private val lunaSDK: LunaComponent) {
    val profile: Availability
        get() = lunaSDK.featureFlags.loginState
}
