package com.veltavo.player.cast.receiver

import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.Observable

/**
 * Status and metadata changes of the current cast session's media client; nothing is emitted
 * while no session is connected.
 */
class RemoteMediaClientListener(private val sessionManager: SessionManager) {

    fun listen(): Observable<RemotePlayerStatus> = Observable.create { emitter ->
        val client = sessionManager.currentCastSession?.remoteMediaClient
        val callback = object : RemoteMediaClient.Callback() {
            override fun onStatusUpdated() {
                emitter.onNext(RemotePlayerStatus.StatusUpdated)
            }

            override fun onMetadataUpdated() {
                emitter.onNext(RemotePlayerStatus.MetadataUpdated)
            }
        }
        client?.registerCallback(callback)
        emitter.setCancellable { client?.unregisterCallback(callback) }
    }
}
