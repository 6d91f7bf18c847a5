package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaComponent
import io.reactivex.Single

/** At splash: whether a user is signed in with a TV provider (a stored, usable token). */
class SplashUserTokenUseCase(private val lunaSDK: LunaComponent) {
    fun getUserTokenState(): Single<Boolean> =
        Single.fromCallable { lunaSDK.featureFlags.loginState.isLoggedIn }
}
