/*
 * Builds the Provider.Factory for VideoView beaconing from SSAI config, with a repository on the
 * network module's client and a default PollingIntervals timeline.
 */
package com.veltavo.adtech.freewheel.videoview

import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.models.PollingIntervals
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.freewheel.videoview.module.VideoViewModule
import com.veltavo.adtech.freewheel.videoview.repository.VideoViewRepositoryImpl
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig

fun createVideoViewModule(
    config: SsaiBeaconingConfig,
    networkService: NetworkModule,
    beaconListener: VideoViewBeaconListener?
): Provider.Factory {
    val videoViewRepository = VideoViewRepositoryImpl(
        networkService.client
    )
    // Each client-side flag is inverted here and again in isBeaconEnabledFor, so a true config
    // flag ends up enabling sending for that stream type.
    return VideoViewModule.VideoViewModuleBuilder(
        videoViewBeaconTimeline = PollingIntervals(),
        liveBeaconingEnabled = !config.enableClientSideBeaconingForLive,
        vodBeaconingEnabled = !config.enableClientSideBeaconingForVod,
        videoViewRepository = videoViewRepository,
        beaconListener = beaconListener
    )
}
