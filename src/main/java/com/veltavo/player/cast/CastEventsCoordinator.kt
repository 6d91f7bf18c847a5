/*
 * Merges the cast state stream, session events and remote player status into one stream of
 * CastEvent values that callers read through observeCastEvents. start subscribes to the three
 * handler streams and only then starts the session handler. stop halts both handlers and drops the
 * subscriptions, so start can be called again. Session start and end also start or stop the remote
 * player status handler and register or unregister the receiver channel. The BehaviorSubject
 * replays the newest event to anyone who subscribes late, and cast state is not republished but
 * read straight from its handler.
 */
package com.veltavo.player.cast

import androidx.annotation.VisibleForTesting
import com.veltavo.player.cast.ads.toCastAdBreak
import com.veltavo.player.cast.channel.CastChannelHandler
import com.veltavo.player.cast.data.getLastCastPositionMs
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.events.CastEvent.CastIdleFinished
import com.veltavo.player.cast.events.CastEvent.CastPlaybackBuffering
import com.veltavo.player.cast.events.CastEvent.CastPlaybackCompleted
import com.veltavo.player.cast.events.CastEvent.CastPlaybackLoading
import com.veltavo.player.cast.events.CastEvent.CastPlaybackPaused
import com.veltavo.player.cast.events.CastEvent.CastPlaybackPlaying
import com.veltavo.player.cast.events.CastEvent.CastPlaybackPositionUpdated
import com.veltavo.player.cast.events.CastEvent.CastPlaybackSessionStart
import com.veltavo.player.cast.events.CastEvent.CastReceiverError
import com.veltavo.player.cast.events.CastEvent.CastSessionStarted
import com.veltavo.player.cast.events.CastEvent.CastSessionTerminated
import com.veltavo.player.cast.events.CastEventsObserver
import com.veltavo.player.cast.receiver.RemotePlayerEvent
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.cast.session.CastSessionEvent
import com.veltavo.player.cast.session.CastSessionEventHandler
import com.veltavo.player.cast.state.CastState
import com.veltavo.player.cast.state.CastStateHandler
import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.framework.SessionManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

class CastEventsCoordinator(
    private val castStateHandler: CastStateHandler,
    private val castSessionEventHandler: CastSessionEventHandler,
    private val remotePlayerStatusHandler: RemotePlayerStatusHandler,
    private val castChannelHandler: CastChannelHandler,
    private val sessionManager: SessionManager
) : CastEventsObserver {

    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds the most recent event so a new subscriber gets it at once; nothing here completes it,
     * so subscribers stay attached across sessions.
     */
    private val castEventSubject = BehaviorSubject.create<CastEvent>()
    /**
     * Starts as Unknown until the state handler delivers its first value through
     * onCastStateChanged.
     */
    private var lastCastState: CastState = CastState.Unknown

    @VisibleForTesting
    fun onCastSessionEvent(castSessionEvent: CastSessionEvent) {
        CLogger.d("onCastSessionEvent: $castSessionEvent")
        // Only Started, Ended and PlaybackStart are acted on; any other session event is logged
        // above and otherwise ignored.
        when (castSessionEvent) {
            is CastSessionEvent.Started -> {
                onCastSessionStarted(castSessionEvent)
            }
            is CastSessionEvent.Ended -> {
                onCastSessionTerminated(castSessionEvent)
            }
            is CastSessionEvent.PlaybackStart -> {
                onPlaybackStarted()
            }
            else -> Unit
        }
    }

    private fun onCastSessionStarted(event: CastSessionEvent.Started) {
        remotePlayerStatusHandler.start()
        // Emits CastSessionStarted before CastPlaybackSessionStart, both with the same device
        // name, and registers with the receiver channel only after both are published.
        castEventSubject.onNext(CastSessionStarted(event.deviceName))
        castEventSubject.onNext(CastPlaybackSessionStart(event.deviceName))
        castChannelHandler.registerToReceiver()
    }

    private fun onCastSessionTerminated(event: CastSessionEvent.Ended) {
        remotePlayerStatusHandler.stop()
        // The position is null when the ended session carries no interrupted content type;
        // otherwise it comes from getLastCastPositionMs on that type.
        castEventSubject.onNext(
            CastSessionTerminated(
                event.interruptedContentType?.getLastCastPositionMs()
            )
        )
        castChannelHandler.unregisterFromReceiver()
    }

    @VisibleForTesting
    fun onCastStateChanged(castState: CastState) {
        CLogger.d("onCastStateChanged: $castState")
        lastCastState = castState
    }

    private fun onPlaybackStarted() {
        // Starts the status handler here too, not only in onCastSessionStarted, so a playback
        // start inside a running session still gets player events.
        remotePlayerStatusHandler.start()
        // Falls back to an empty name when there is no current session or no device on it.
        val friendlyName = sessionManager.currentCastSession?.castDevice?.friendlyName ?: ""
        castEventSubject.onNext(CastPlaybackSessionStart(friendlyName))
    }

    @VisibleForTesting
    fun onRemotePlayerEvent(event: RemotePlayerEvent) {
        CLogger.v("DiscoPlayer- onRemotePlayerEvent: $event")
        // The when is an expression with no else branch, so it must cover each RemotePlayerEvent
        // subtype to compile; each branch yields one CastEvent, and run publishes it, giving
        // exactly one emission per player event.
        when (event) {
            is RemotePlayerEvent.Loading -> {
                CastPlaybackLoading(event.contentId)
            }
            is RemotePlayerEvent.Buffering -> {
                CastPlaybackBuffering
            }
            is RemotePlayerEvent.Playing -> {
                // Ad breaks are converted one to one, so an empty list yields CastPlaybackPlaying
                // with no breaks.
                val castAdBreaks = event.adBreaks.map { it.toCastAdBreak() }
                CastPlaybackPlaying(castAdBreaks)
            }
            is RemotePlayerEvent.Paused -> {
                CastPlaybackPaused
            }
            is RemotePlayerEvent.PlaybackCompleted -> {
                CastPlaybackCompleted
            }
            is RemotePlayerEvent.Finished -> {
                CastIdleFinished
            }
            is RemotePlayerEvent.ProgressChanged -> {
                CastPlaybackPositionUpdated(
                    positionMs = event.progressMs,
                    durationMs = event.durationMs
                )
            }
            is RemotePlayerEvent.Error -> {
                CastReceiverError
            }
        }.run {
            castEventSubject.onNext(this)
        }
    }

    override fun observeCastEvents(): Observable<CastEvent> {
        // Returned typed as Observable, so callers see only the read side of the subject.
        return castEventSubject
    }

    override fun observeCastState(): Observable<CastState> {
        // Reads the handler's stream directly rather than lastCastState, so each subscriber gets
        // the handler's own values.
        return castStateHandler.observe()
    }

    fun start() {
        // Calling stop first clears earlier subscriptions, so repeated start calls do not leave
        // duplicate subscribers.
        stop()
        // All three subscriptions are made before castSessionEventHandler.start, so session events
        // produced once it starts reach onCastSessionEvent.
        castStateHandler.observe()
            .subscribe(::onCastStateChanged)
            .addTo(compositeDisposable)

        castSessionEventHandler.observe()
            .subscribe(::onCastSessionEvent)
            .addTo(compositeDisposable)

        remotePlayerStatusHandler.observe()
            .subscribe(::onRemotePlayerEvent)
            .addTo(compositeDisposable)

        castSessionEventHandler.start()
    }

    fun stop() {
        castSessionEventHandler.stop()
        remotePlayerStatusHandler.stop()
        // clear disposes the subscriptions but keeps the container usable, unlike dispose, so a
        // later start can add new ones.
        compositeDisposable.clear()
    }
}
