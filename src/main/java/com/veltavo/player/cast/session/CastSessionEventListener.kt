/*
 * Implements the Cast session listener by mapping each callback to a CastSessionEvent on a
 * PublishSubject. It also records what content was playing when a session was ending or suspended,
 * so that the Ended event can report it. That stored value is cleared after each Ended.
 */
package com.veltavo.player.cast.session

import com.veltavo.player.cast.data.InterruptedContentType
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class CastSessionEventListener : SessionManagerListener<CastSession> {
    private var interruptedContentType: InterruptedContentType? = null
    private val subject = PublishSubject.create<CastSessionEvent>()

    fun listen(): Observable<CastSessionEvent> {
        return subject
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        // Falls back to Unknown when neither ending nor a qualifying suspension recorded any
        // content.
        subject.onNext(
            CastSessionEvent.Ended(interruptedContentType ?: InterruptedContentType.Unknown)
        )
        // Reset so that a later session does not report this session's content.
        interruptedContentType = null
    }

    override fun onSessionEnding(session: CastSession) {
        interruptedContentType = session.getInterruptedContentType()
        subject.onNext(CastSessionEvent.Ending)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        subject.onNext(CastSessionEvent.ResumeFailed)
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        subject.onNext(CastSessionEvent.Resumed)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        subject.onNext(CastSessionEvent.Resuming)
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        subject.onNext(CastSessionEvent.StartFailed)
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        // Uses an empty name when the session has no device or the device has no friendly name.
        val deviceName = session.castDevice?.friendlyName ?: ""
        subject.onNext(CastSessionEvent.Started(deviceName))
    }

    override fun onSessionStarting(session: CastSession) {
        subject.onNext(CastSessionEvent.Starting)
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        // Only reasons 1 and 2 capture content; any other reason keeps whatever value was recorded
        // earlier.
        if (reason == 1 || reason == 2) {
            interruptedContentType = session.getInterruptedContentType()
        }
        subject.onNext(CastSessionEvent.Suspended)
    }
}
