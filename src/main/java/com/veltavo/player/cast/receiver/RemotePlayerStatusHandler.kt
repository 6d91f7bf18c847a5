/*
 * Turns Cast remote media client callbacks into one stream of player events, plus a stream of the
 * raw status notifications. start() first clears earlier subscriptions and listeners. It then maps
 * status changes to events by player state and idle reason, and merges position and duration into
 * ProgressChanged events. It feeds those two subjects from progress updates, and for live streams
 * it produces duration from a one-second ticker. The fields currentContentId and contentCompleted
 * carry state from progress updates over to later LOADING and FINISHED handling. stop() disposes
 * the subscriptions and unregisters the listeners.
 */
package com.veltavo.player.cast.receiver

import com.veltavo.player.cast.utils.log.CLogger
import com.google.android.gms.cast.MediaStatus.IDLE_REASON_ERROR
import com.google.android.gms.cast.MediaStatus.IDLE_REASON_FINISHED
import com.google.android.gms.cast.MediaStatus.IDLE_REASON_NONE
import com.google.android.gms.cast.MediaStatus.PLAYER_STATE_BUFFERING
import com.google.android.gms.cast.MediaStatus.PLAYER_STATE_IDLE
import com.google.android.gms.cast.MediaStatus.PLAYER_STATE_LOADING
import com.google.android.gms.cast.MediaStatus.PLAYER_STATE_PAUSED
import com.google.android.gms.cast.MediaStatus.PLAYER_STATE_PLAYING
import com.google.android.gms.cast.framework.SessionManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class RemotePlayerStatusHandler(
        private val sessionManager: SessionManager,
        private val remoteMediaClientListener: RemoteMediaClientListener,
        private val remotePlayerProgressListener: RemotePlayerProgressListener
) {
    private val positionSubject = PublishSubject.create<Long>()
    private val durationSubject = PublishSubject.create<Long>()
    private val remotePlayerEventSubject = PublishSubject.create<RemotePlayerEvent>()
    private val metadataEventSubject = PublishSubject.create<RemotePlayerStatus>()
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()
    private var currentContentId: String? = null
    private var contentCompleted = false

    /**
     * True when progress is positive and within 2000 ms of the end. For example, with a duration
     * of 60000 a progress of 58000 counts, while 57999 does not.
     */
    private fun contentCompleted(progressMs: Long, durationMs: Long) =
            progressMs > 0 && progressMs >= durationMs - 2000

    /**
     * Read fresh from the current session on every call, and false when there is no session or
     * client.
     */
    private fun isLiveStream(): Boolean {
       return sessionManager.currentCastSession?.remoteMediaClient?.isLiveStream ?: false
    }

    private fun mergePositionDuration() = BiFunction<Long, Long, Pair<Long, Long>> { position, duration ->
        Pair(position, duration)
    }

    /**
     * A status is forwarded to metadata observers only while a remote client exists, and only
     * StatusUpdated is mapped to player events.
     */
    private fun onRemotePlayerStatusChanged(playerStatus: RemotePlayerStatus) {
        sessionManager.currentCastSession?.remoteMediaClient?.let { remoteMediaClient ->
            metadataEventSubject.onNext(playerStatus)

            CLogger.d("DiscoPlayer- OnRemotePlayerStatusChanged - $playerStatus")
            if (playerStatus == RemotePlayerStatus.StatusUpdated) {
                CLogger.d(
                        "DiscoPlayer StatusUpdated - ${remoteMediaClient.playerState} - ${remoteMediaClient.hasMediaSession()}",
                )

                when (remoteMediaClient.playerState) {
                    PLAYER_STATE_PLAYING -> {
                        // A missing mediaInfo gives an empty list, so Playing is still emitted.
                        val remoteAdBreaks = remoteMediaClient.mediaInfo?.adBreaks ?: emptyList()
                        remotePlayerEventSubject.onNext(RemotePlayerEvent.Playing(remoteAdBreaks))
                        CLogger.d("DiscoPlayer- PLAYER_STATE_PLAYING - remoteAdBreaks: ${remoteAdBreaks.size}")
                        remoteAdBreaks.forEach {
                            CLogger.d("DiscoPlayer- AdBreak id: ${it.id}, pos: ${it.playbackPositionInMs}, duration: ${it.durationInMs}")
                        }
                    }
                    PLAYER_STATE_BUFFERING -> {
                        remotePlayerEventSubject.onNext(RemotePlayerEvent.Buffering)
                    }
                    PLAYER_STATE_IDLE -> when (remoteMediaClient.idleReason) {
                        IDLE_REASON_ERROR -> {
                            CLogger.d("DiscoPlayer- Cast receiver error.")
                            remotePlayerEventSubject.onNext(RemotePlayerEvent.Error)
                        }
                        IDLE_REASON_FINISHED -> {
                            // The flag is reset so that a following LOADING of new content does
                            // not emit a second PlaybackCompleted.
                            contentCompleted = false
                            remotePlayerEventSubject.onNext(RemotePlayerEvent.PlaybackCompleted)
                            remotePlayerEventSubject.onNext(RemotePlayerEvent.Finished)
                        }
                        IDLE_REASON_NONE -> {
                            // Forgetting the id lets a later LOADING of the same content emit
                            // Loading again.
                            currentContentId = null
                        }
                    }
                    PLAYER_STATE_PAUSED -> {
                        remotePlayerEventSubject.onNext(RemotePlayerEvent.Paused)
                    }
                    PLAYER_STATE_LOADING -> {
                        // A missing contentId becomes an empty string and is compared like any
                        // other id.
                        val newContentId = remoteMediaClient.mediaInfo?.contentId ?: ""
                        CLogger.d("DiscoPlayer- PLAYER_STATE_LOADING - newContentId: $newContentId currentContentId: $currentContentId")
                        onStateLoading(newContentId)
                    }
                    else -> {
                        // No-op
                    }
                }
            }
        }
    }

    /**
     * Repeated LOADING states for the same id are ignored. When the id changes after the previous
     * content reached its last 2 s, PlaybackCompleted is emitted before Loading.
     */
    private fun onStateLoading(newContentId: String) {
        CLogger.d("DiscoPlayer- onStateLoading newContentId: $newContentId videoCompleted: $contentCompleted")
        if (currentContentId != newContentId) {
            if (contentCompleted) {
                contentCompleted = false
                remotePlayerEventSubject.onNext(RemotePlayerEvent.PlaybackCompleted)
            }
            currentContentId = newContentId
            remotePlayerEventSubject.onNext(RemotePlayerEvent.Loading(newContentId))
        }
    }

    /**
     * Consecutive events that compare equal are dropped, so repeated state callbacks do not
     * re-emit the same event.
     */
    fun observe(): Observable<RemotePlayerEvent> = remotePlayerEventSubject.distinctUntilChanged()

    /**
     * Every status passes through unfiltered, including statuses other than StatusUpdated.
     */
    fun observeMetadataEvents(): Observable<RemotePlayerStatus> = metadataEventSubject

    fun start() {
        // Clearing first means that a second start() does not duplicate subscriptions or listener
        // registrations.
        stopListening()

        remoteMediaClientListener
                .listen()
                .subscribeBy { onRemotePlayerStatusChanged(it) }
                .addTo(compositeDisposable)

        // Emits nothing until both position and duration have emitted once, then emits on every
        // new value of either.
        Observable.combineLatest(positionSubject, durationSubject, mergePositionDuration())
                .subscribe {
                    remotePlayerEventSubject.onNext(RemotePlayerEvent.ProgressChanged(it.first, it.second))
                }
                .addTo(compositeDisposable)

        remotePlayerProgressListener
                .listen()
                .subscribe {
                    // Position is always forwarded. Duration is forwarded only for non-live
                    // content with a non-negative value.
                    positionSubject.onNext(it.progressMs)
                    if (!isLiveStream()) {
                        if (it.durationMs >= 0) {
                            durationSubject.onNext(it.durationMs)
                        }

                        if (contentCompleted(it.progressMs, it.durationMs)) {
                            contentCompleted = true
                        }
                    }
                }
                .addTo(compositeDisposable)

        // For live content, the first positive position starts a ticker. A first position of 5000
        // yields durations of 5000, 6000, 7000 and so on, one per second, starting 1 s later.
        // Because of take(1), only one ticker runs, and liveness is checked only at that moment.
        positionSubject
                .filter { it > 0 }
                .take(1)
                .filter { isLiveStream() }
                .switchMap { progressMs ->
                    Observable.interval(1, TimeUnit.SECONDS).map {
                        progressMs + (it * 1000)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { durationMs ->
                    durationSubject.onNext(durationMs)
                }
                .addTo(compositeDisposable)

        // With no current session, neither listener is registered. Progress updates are requested
        // every 1000 ms.
        sessionManager.currentCastSession?.remoteMediaClient?.registerCallback(remoteMediaClientListener)
        CLogger.d("Registered RemoteMediaClient StatusListener")
        sessionManager.currentCastSession?.remoteMediaClient?.addProgressListener(
                remotePlayerProgressListener, TimeUnit.SECONDS.toMillis(1),
        )

        // Periodically logs the remote player state
        Observable.interval(3000, 4000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The first tick comes after 3 s and the rest every 4 s; each tick only logs.
                    sessionManager.currentCastSession?.remoteMediaClient?.let { remoteMediaClient ->
                        CLogger.d(
                                "DiscoPlayer Interval, state ${remoteMediaClient.playerState} - ${remoteMediaClient.hasMediaSession()}",
                        )
                    }
                }
                .addTo(compositeDisposable)
    }

    fun stop() {
        stopListening()
    }

    private fun stopListening() {
        // clear() disposes the subscriptions but leaves the container usable for the next start().
        compositeDisposable.clear()

        CLogger.d("Unregistered RemoteMediaClient StatusListener")
        // Acts on whichever session is current now, and does nothing when there is none.
        sessionManager.currentCastSession?.remoteMediaClient?.unregisterCallback(remoteMediaClientListener)
        sessionManager.currentCastSession?.remoteMediaClient?.removeProgressListener(remotePlayerProgressListener)
    }
}
