/*
 * Builds playback coordinators from one shared config and one list of ad module factories. Every
 * createCoordinator call constructs a fresh PlaybackCoordinator, which wires its streams and
 * creates its modules inside its constructor. Calling it twice therefore yields two independent
 * coordinators, each with its own module instances. Callers see only the CoordinatorOutputs view
 * of the result.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.modules.Provider
import io.reactivex.Observable

class CoordinatorFactory(
    private val config: CoordinatorConfig,
    private val adModuleFactories: List<Provider.Factory>,
) {
    fun createCoordinator(
        playerAdapterEvents: Observable<PlayerEvent>,
        timedMetadata: Observable<List<TimedMetadata>>,
        videoMetadataUpdates: Observable<VideoMetadata>,
        windowDuration: io.reactivex.subjects.BehaviorSubject<Duration2>,
    ): CoordinatorOutputs {
        return PlaybackCoordinator(
            config = config,
            playerAdapterEvents = playerAdapterEvents,
            timedMetadata = timedMetadata,
            videoMetadataUpdates = videoMetadataUpdates,
            windowDuration = windowDuration,
            moduleFactories = adModuleFactories
        )
    }
}
