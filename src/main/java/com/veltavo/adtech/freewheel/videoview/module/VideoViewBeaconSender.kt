package com.veltavo.adtech.freewheel.videoview.module

import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrl as Beacon
import com.veltavo.adtech.freewheel.videoview.repository.VideoViewBeaconResponse
import io.reactivex.Single

/**
 * Abstraction for sending beacons to a video view api
 */
interface VideoViewBeaconSender {

    /**
     * @param beacon     [Beacon] to send
     * @return           [Single] with [VideoViewBeaconResponse]
     */
    fun send(beacon: Beacon): Single<VideoViewBeaconResponse>
}
