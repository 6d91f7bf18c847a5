/*
 * Relays each player volume change into a private PublishSubject, which keeps no past values. It
 * also wraps registering and unregistering a system volume observer, so startObserving should be
 * paired with release.
 */
package com.veltavo.player.exoplayer

import androidx.media3.common.Player
import com.veltavo.player.utils.VolumeObserver

class PlayerVolumeListener(
    private val systemVolumeChangeObserver: VolumeObserver,
) : Player.Listener {

    private val volumeSubject: io.reactivex.subjects.PublishSubject<Float> = io.reactivex.subjects.PublishSubject.create()

    override fun onVolumeChanged(volume: Float) {
        volumeSubject.onNext(volume)
    }

    fun startObserving() = systemVolumeChangeObserver.register()

    fun release() = systemVolumeChangeObserver.unregister()
}
