package com.veltavo.player.cast.receiver

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The progress listener added to a cast session's media client: each progress update it gets is
 * emitted by [listen].
 */
class RemotePlayerProgressListener : RemoteMediaClient.ProgressListener {

    data class Progress(val progressMs: Long, val durationMs: Long)

    private val progressSubject = PublishSubject.create<Progress>()

    fun listen(): Observable<Progress> = progressSubject

    override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
        progressSubject.onNext(Progress(progressMs, durationMs))
    }
}
