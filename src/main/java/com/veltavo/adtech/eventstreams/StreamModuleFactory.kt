/*
 * Builds the event streams module: moduleFactory defers construction to a Provider.Factory, which
 * calls createModule with the CoreModule it receives and passes the platform and handler through
 * unchanged.
 */
package com.veltavo.adtech.eventstreams

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.eventstreams.module.EventStreamsModule

internal fun moduleFactory(
    deviceType: Platform,
    adapter: EventHandler
): Provider.Factory = Provider.Factory { coreModule ->
    createModule(deviceType, adapter, coreModule)
}

internal fun createModule(
    deviceType: Platform,
    adapter: EventHandler,
    coordinatorApi: CoreModule
): Provider<EventStreamsModule.EventStreamAction> = EventStreamsModule(
    deviceType,
    adapter,
    coordinatorApi
)
