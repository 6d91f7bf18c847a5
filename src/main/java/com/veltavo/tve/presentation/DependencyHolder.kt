/*
 * Gives callers three dependencies as Lazy values. The Koin root scope is captured when the holder
 * is constructed, but each get runs only when its value is first read, and that result is then
 * reused.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.veltavo.tve.presentation

import com.veltavo.luna.presentation.provider.DependencyProvider
import com.veltavo.tve.braze.BrazeManager
import com.veltavo.tve.eventmanager.TrackerRegistry
import com.veltavo.tve.eventtracker.EventTracker
import org.koin.core.component.KoinComponent

/**
 * Holds Koin dependencies that are resolved lazily from the root scope.
 */
class DependencyHolder: DependencyProvider, KoinComponent {
    /**
     * Callers read .value, because the property holds a Lazy, not the manager itself.
     */
    val brazeManager = getKoin().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<BrazeManager>() }
    }

    val eventTracker = getKoin().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<EventTracker>() }
    }

    val eventManager = getKoin().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<TrackerRegistry>() }
    }

    companion object
}
