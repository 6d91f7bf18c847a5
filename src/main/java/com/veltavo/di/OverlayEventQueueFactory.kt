/*
 * Creates a new EventHolder typed to OverlayEvents.Event, giving Koin a holder for overlay events
 * that has no injected dependencies.
 */
package com.veltavo.di

import com.veltavo.overlay.OverlayEvents
import com.veltavo.videoplayer.EventHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OverlayEventQueueFactory : (Scope, ParametersHolder) -> EventHolder<OverlayEvents.Event> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EventHolder<OverlayEvents.Event> =
        EventHolder()
}
