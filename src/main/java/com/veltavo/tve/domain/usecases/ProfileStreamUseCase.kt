package com.veltavo.tve.domain.usecases

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.Availability
import io.reactivex.Observable

/** Every change of the signed-in state, starting with the current one. */
class ProfileStreamUseCase(private val lunaSDK: LunaComponent) {
    fun observeProfile(): Observable<Availability> = lunaSDK.featureFlags.observeLoginState()
}
