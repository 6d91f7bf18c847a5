/*
 * Supplies a DeepLinkHandler on demand by resolving it from the Koin container reachable through
 * the given component, so it can back a lazy property.
 */
package com.veltavo.tve.presentation.activities

import android.content.ComponentCallbacks
import com.veltavo.tve.utils.DeepLinkHandler
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AppUtilsLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> DeepLinkHandler {

    /**
     * Each call asks Koin again; keeping one instance is up to the caller.
     */
    override fun invoke(): DeepLinkHandler =
        callbacks.getKoin().get(DeepLinkHandler::class, qualifier, parameters)
}
