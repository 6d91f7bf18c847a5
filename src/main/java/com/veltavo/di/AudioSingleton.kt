package com.veltavo.di

import com.veltavo.audio.AudioController
import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * AudioController is constructed from the scope's Android context; resolution parameters are
 * ignored entirely.
 */
class AudioSingleton : Lambda<AudioController>(2), (Scope, discovery.koin.core.parameter.a) -> AudioController {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        AudioController(scope.androidContext())

    companion object {
        val instance = AudioSingleton()
    }
}
