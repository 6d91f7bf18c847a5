package com.veltavo.player.cast.receiver

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The status callback registered on a cast session's media client: its status and metadata
 * changes are emitted by [listen] while it is registered.
 */
class RemoteMediaClientListener : RemoteMediaClient.Callback() {
    private val statusSubject = PublishSubject.create<RemotePlayerStatus>()

    fun listen(): Observable<RemotePlayerStatus> = statusSubject

    override fun onStatusUpdated() {
        statusSubject.onNext(RemotePlayerStatus.StatusUpdated)
    }

    override fun onMetadataUpdated() {
        statusSubject.onNext(RemotePlayerStatus.MetadataUpdated)
    }
}
