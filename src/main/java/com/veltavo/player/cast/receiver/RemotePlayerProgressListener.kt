package com.veltavo.player.cast.receiver

import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.Observable

/**
 * Playback progress of the current cast session's media client, once a second.
 */
class RemotePlayerProgressListener(private val sessionManager: SessionManager) {

    data class Progress(val progressMs: Long, val durationMs: Long)

    fun listen(): Observable<Progress> = Observable.create { emitter ->
        val client = sessionManager.currentCastSession?.remoteMediaClient
        val listener = RemoteMediaClient.ProgressListener { progressMs, durationMs ->
            emitter.onNext(Progress(progressMs, durationMs))
        }
        client?.addProgressListener(listener, PROGRESS_INTERVAL_MS)
        emitter.setCancellable { client?.removeProgressListener(listener) }
    }

    private companion object {
        const val PROGRESS_INTERVAL_MS = 1000L
    }
}
