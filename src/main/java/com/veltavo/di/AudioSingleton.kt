/*
 * Creates an AudioController from the Android context registered with the container and ignores
 * the resolution parameters. The companion holds one shared instance of this stateless function.
 */
package com.veltavo.di

import com.veltavo.audio.AudioController
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class AudioSingleton : Lambda<AudioController>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> AudioController {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        AudioController(scope.androidContext())

    companion object {
        val instance = AudioSingleton()
    }
}
