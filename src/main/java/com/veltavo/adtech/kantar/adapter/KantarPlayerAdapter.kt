/*
 * Turns AdEvents into Kantar tracking sessions. Each event on eventSubject is handled and then
 * logged. Start creates the tracker and player info. AdStarted and ChapterStarted stop any running
 * session and begin a new one with the event's attributes, and every other event stops the
 * session. At most one session is held at a time, and a Start must come first for tracking to
 * begin.
 */
package com.veltavo.adtech.kantar.adapter

import android.content.Context
import android.util.Size
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.core.services.ScreenSizeSource
import com.veltavo.adtech.kantar.module.AdEvent
import com.veltavo.adtech.kantar.module.DisplayInfo
import de.ixravan.mobile.UniversalAidTracker
import de.ixravan.mobile.TrackFormatUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class KantarPlayerAdapter(
    private val context: Context,
    private val playerViewSizeProvider: ScreenSizeSource,
    private val streamsFactory: KantarStreamsFactory = KantarStreamsFactory(),
    private var session: TrackFormatUtils? = null,
) : DisplayInfo {

    override val eventSubject: PublishSubject<AdEvent> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    /**
     * A missing width or height becomes 0, so a null size yields Size(0, 0).
     */
    override val screenSize: Size
        get() = playerViewSizeProvider.getSize().let { Size(it?.width ?: 0, it?.height ?: 0) }

    private var tracker: UniversalAidTracker? = null
    private var playerInfo: KantarPlayerInfo? = null

    /**
     * dispatchEvent subscribes before logEvent, so each event reaches the handler before the
     * logger.
     */
    init {
        eventSubject.subscribe(this::dispatchEvent).addTo(disposables)
        eventSubject.subscribe(this::logEvent).addTo(disposables)
    }

    private fun dispatchEvent(event: AdEvent) {
        handleEvent(event)
    }

    private fun logEvent(event: AdEvent) {
        Timber.d(event.toString())
    }

    private fun handleEvent(event: AdEvent) = when (event) {
        is AdEvent.Start -> startSession(event)
        is AdEvent.AdStarted -> restartSession(event)
        is AdEvent.ChapterStarted -> switchSource(event)
        is AdEvent.ChapterEnded -> endSession()
        is AdEvent.Pause -> endSession()
        is AdEvent.Resume -> endSession()
        is AdEvent.Stop -> endSession()
        is AdEvent.Error -> endSession()
    }

    /**
     * If creation throws, an Error event goes back through eventSubject and ends any session,
     * while tracker keeps its previous value. playerInfo is still built from the display metrics.
     */
    private fun startSession(event: AdEvent.Start) {
        try {
            tracker = streamsFactory.createStreamsClient(
                event.site,
                event.appName,
                this.context,
                event.market.code
            )
        } catch(ex: Exception) {
            Timber.e("Failed to create streamsFactory for Kantar")
            eventSubject.onNext(AdEvent.Error(ex))
        }

        // Set player details
        playerInfo = KantarPlayerInfo(
            event.playerName,
            event.playerVersion,
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels,
            event.listener
        )
    }

    private fun endSession() {
        session?.stop()
        session = null
    }

    /**
     * Without a prior Start, tracker is null, so track is never called and session stays null.
     */
    private fun restartSession(
        event: AdEvent.AdStarted
    ) {
        endSession()
        session = tracker?.track(playerInfo, event.attrs)
    }

    private fun switchSource(event: AdEvent.ChapterStarted) {
        endSession()
        session = tracker?.track(playerInfo, event.attrs)
    }
}
