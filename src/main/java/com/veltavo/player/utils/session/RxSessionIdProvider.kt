/*
 * Keeps the latest generated session ID in a BehaviorSubject. getSessionId returns an empty string
 * until generateSessionId has run once.
 */
package com.veltavo.player.utils.session

import io.reactivex.subjects.BehaviorSubject
import java.util.UUID

class RxSessionIdProvider : SessionIdProvider {
    private val sessionIdSubject: BehaviorSubject<String> = BehaviorSubject.create()

    override fun getSessionId(): String {
        return sessionIdSubject.value.orEmpty()
    }

    override fun generateSessionId(): String {
        // Each call replaces the stored ID with a new random UUID and returns that UUID.
        return UUID.randomUUID().toString().also { sessionIdSubject.onNext(it) }
    }
}
