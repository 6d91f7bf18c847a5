/*
 * Adapts session state for ad code. One function narrows a SessionState flow to its Session
 * variant as a hot StateFlow. The other turns the client's session metadata into an RxJava
 * Observable. In that Observable, publish shares one upstream subscription between the two amb
 * branches. A real session that arrives before the timer (1000 ms by default) wins. Otherwise
 * SessionMetadata.DEFAULT is emitted first and the real sessions follow it.
 */
package com.veltavo.adtech.sdk.defaultsdk.services

import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.defaultsdk.SessionState2.Session as BoltSession
import com.veltavo.adtech.sdk.defaultsdk.SessionState2 as SessionState
import com.ralranex.adtech.common.Duration as Duration2
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx2.asObservable
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Any state that is not a Session is mapped to null. With SharingStarted.Eagerly, collection
 * starts at once in scope and lasts until scope is cancelled; the result holds null until upstream
 * emits.
 */
internal fun StateFlow<SessionState>.filterAdEvents(scope: CoroutineScope): StateFlow<BoltSession?> =
    object : Flow<SessionState.Session?> {
        // Collects the receiver StateFlow, casting each value safely.
        override suspend fun collect(collector: FlowCollector<SessionState.Session?>) =
                this@filterAdEvents.collect { collector.emit(it as? SessionState.Session) }
    }.stateIn(scope, SharingStarted.Eagerly, null)

/**
 * Emits the client's session, or an empty session when none arrives before [timeout].
 */
internal fun StateFlow<SessionMetadata?>.toSessionObservable(
        timeout: Duration2 = Duration2(1000L),
        timeoutScheduler: Scheduler = Schedulers.computation()
): Observable<SessionMetadata> = filterNotNull()
        .asObservable()
        .publish { realSessionsRx ->
            Observable.amb(listOf(
                    realSessionsRx,
                    Observable.timer(
                            timeout.getMillis(),
                            TimeUnit.MILLISECONDS,
                            timeoutScheduler
                    ).map { SessionMetadata.DEFAULT }
                            .doOnNext { Timber.tag("AdTechSdk").d("Fetching Session data from Client Timed Out. Proceeding with empty Session.") }
                            .concatWith(realSessionsRx)
            ))
        }
