package com.veltavo.adtech.sdk.compat.rangesignaling

import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlayerEvent

import io.reactivex.Observable

import timber.log.Timber

internal class RangeSignalingStream(coordinator: CoreModule) : Provider<RangeBoundary> {

    /**
     * Splits the coordinator events into windows that open on each LoadedMetadata event and
     * close on the next ExitEvent, and maps the latest window to range boundaries.
     */
    private val stream: Observable<RangeBoundary> = coordinator.moduleEvents.publish { shared ->
        val viewingStartEvents = shared.ofType(LoadedMetadata::class.java)
        // A window opens on each LoadedMetadata and closes on the next ExitEvent; events outside
        // an open window are not mapped.
        shared.window(viewingStartEvents) {
            // Each window closes on the next ExitEvent of the shared stream.
            shared.ofType(PlayerEvent.ExitEvent::class.java)
        }.switchMap {
            // Only the latest window is mapped to range boundaries.
            it.toRangeBoundaries()
        }
    }.doOnNext {
        // Every boundary is logged as it is emitted.
        Timber.d(it.toString())
    }

    /**
     * Each subscriber gets its own publish over moduleEvents, since the stream is not shared
     * further.
     */
    override fun provide() = stream
}
