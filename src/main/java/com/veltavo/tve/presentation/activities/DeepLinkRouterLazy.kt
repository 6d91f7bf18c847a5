/*
 * Supplies a DeeplinkRouter on demand by resolving it from the given component's Koin container,
 * forwarding qualifier and parameters, so it can serve as a lazy initializer.
 */
package com.veltavo.tve.presentation.activities

import android.content.ComponentCallbacks
import com.veltavo.tve.deeplink.DeeplinkRouter
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DeepLinkRouterLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> DeeplinkRouter {

    /**
     * Each call performs a new Koin lookup; holding one instance is up to the caller.
     */
    override fun invoke(): DeeplinkRouter =
        callbacks.getKoin().get(DeeplinkRouter::class, qualifier, parameters)
}
