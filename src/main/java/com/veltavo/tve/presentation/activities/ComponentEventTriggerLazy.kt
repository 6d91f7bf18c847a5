/*
 * Supplies an ErrorEventListener on demand by resolving it from the Koin container of the given
 * component, forwarding the optional qualifier and parameters, so it can back a lazy property.
 */
package com.veltavo.tve.presentation.activities

import android.content.ComponentCallbacks
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ComponentEventTriggerLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ErrorEventListener {

    /**
     * Each invocation performs a fresh Koin lookup; caching is left to the caller.
     */
    override fun invoke(): ErrorEventListener =
        callbacks.getKoin().get(ErrorEventListener::class, qualifier, parameters)
}
