package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaComponent

/** The Sonic id of the current user (anonymous or signed in). */
class UserTokenUseCase(private val lunaSDK: LunaComponent) {
    val userId: String
        get() = lunaSDK.featureService.getUserId()
}
