/*
 * Turns Cast session callbacks into one Observable. Start registers the listener with the
 * SessionManager and forwards its events into a PublishSubject read through observe, and stop
 * undoes both. Subscribers see only events sent after they subscribe.
 */
package com.veltavo.player.cast.session

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class CastSessionEventHandler(
    private val sessionManager: SessionManager,
    private val castSessionEventListener: CastSessionEventListener
) {
    private val subject = PublishSubject.create<CastSessionEvent>()
    private var disposable: Disposable? = null

    private fun stopListening() {
        disposable?.dispose()
        sessionManager.removeSessionManagerListener(castSessionEventListener, CastSession::class.java)
    }

    fun observe(): Observable<CastSessionEvent> = subject

    fun start() {
        // Clears any earlier registration and relay so that repeated start calls never deliver
        // each event twice.
        stopListening()
        sessionManager.addSessionManagerListener(castSessionEventListener, CastSession::class.java)
        disposable = castSessionEventListener.listen().subscribe {
            subject.onNext(it)
        }
        // A session that was already connected before registration still reaches observers, as
        // PlaybackStart.
        if (sessionManager.currentCastSession?.isConnected == true) {
            subject.onNext(CastSessionEvent.PlaybackStart)
        }
    }

    fun stop() {
        stopListening()
    }

}
