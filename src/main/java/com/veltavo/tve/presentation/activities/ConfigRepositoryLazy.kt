/*
 * Supplies a SplashScreenSharedPreferences on demand by resolving it from the Koin container of
 * the given component, with the optional qualifier and parameters passed through, so it can back a
 * lazy property.
 */
package com.veltavo.tve.presentation.activities

import android.content.ComponentCallbacks
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ConfigRepositoryLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> SplashScreenSharedPreferences {

    /**
     * Each invocation performs a fresh Koin lookup; caching is left to the caller.
     */
    override fun invoke(): SplashScreenSharedPreferences =
        callbacks.getKoin().get(SplashScreenSharedPreferences::class, qualifier, parameters)
}
