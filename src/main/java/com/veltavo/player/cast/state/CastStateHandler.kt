package com.veltavo.player.cast.state

import com.google.android.gms.cast.framework.CastContext

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Listen for cast state changes and make it available to the observers.
 */
class CastStateHandler(
    private val castContext: CastContext
) {
    /**
     * Translates each raw framework state into a CastState and pushes it to observers.
     */
    inner class CastStateListener : com.google.android.gms.cast.framework.CastStateListener {
        override fun onCastStateChanged(state: Int) {
            subject.onNext(CastStateParser.getCastState(state))
        }
    }

    private val listener = CastStateListener()
    /**
     * Starts empty, so observers see nothing until the framework reports its first state change.
     */
    private val subject = BehaviorSubject.create<CastState>()

    init {
        castContext.addCastStateListener(listener)
    }

    // Observe the cast state changes; the latest state is replayed on subscribe
    fun observe(): Observable<CastState> {
        // Hides the subject so callers cannot push states themselves.
        return subject.hide()
    }

    /**
     * Must be called to detach from the CastContext; afterwards no further states are emitted.
     */
    fun release() {
        castContext.removeCastStateListener(listener)
    }
}
