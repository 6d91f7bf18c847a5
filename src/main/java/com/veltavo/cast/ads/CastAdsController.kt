/*
 * Keeps the player's ad state in step with a cast receiver by listening to the interactor's cast
 * event stream. A playing event replaces the player's ad-break list with the mapped receiver
 * breaks. Each position update is compared with the receiver's ad flag to emit ad-roll start or
 * end through the player plugin. The subscription opens on construction, is cleared on stop and
 * rebuilt on start.
 */
package com.veltavo.cast.ads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.cast.CastMappers
import com.veltavo.player.cast.ads.CastAdBreak
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.utils.addToComposite
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.common.plugin.ads.AdEventData.AdRoll.AdBreakInfo2
import com.veltavo.videoplayer.common.plugin.ads.AdPluginEvent
import com.veltavo.videoplayer.VideoPlayer
import io.reactivex.disposables.CompositeDisposable

internal class CastAdsController(
    private val player: VideoPlayer,
    private val castInteractor: CastInteractor
) : LifecycleObserver {

    private val disposables = CompositeDisposable()

    /**
     * Last ad state reported to the plugin, so a start or end is emitted once per transition
     * rather than on every position update.
     */
    private var adPlaying: Boolean = false
    private var lifecycle: Lifecycle? = null

    init {
        subscribeToCastEvents()
    }

    private fun clearSubscriptions() {
        // Because this resets on stop, if the receiver is still in an ad after a stop and start,
        // the first position update emits a fresh start.
        adPlaying = false
        disposables.clear()
    }

    private fun subscribeToCastEvents() {
        castInteractor.observeCastEvents()
            .subscribe { handleCastEvent(it) }
            .addToComposite(disposables)
    }

    private fun handleCastEvent(event: CastEvent) {
        when (event) {
            is CastEvent.CastPlaybackPlaying -> {
                dispatchAdBreaks(event.adBreaks)
            }
            is CastEvent.CastPlaybackPositionUpdated -> {
                // Ad start and end are inferred from the cast ad state on each position update
                if (!adPlaying && castInteractor.isPlayingAd()) {
                    adPlaying = true
                    notifyAdStarted()
                } else if (adPlaying && !castInteractor.isPlayingAd()) {
                    adPlaying = false
                    notifyAdEnded()
                }
            }
            else -> Unit
        }
    }

    fun dispatchAdBreaks(adBreaks: List<CastAdBreak>) {
        DiscoLogger.debug("dispatchAdBreakInfo: ${adBreaks.size}")
        // Replaces the whole list each time, so an empty list from the receiver clears any breaks
        // set earlier.
        player.ads.setValue(adBreaks.map { CastMappers.getAdBreakMapper().invoke(it) })
    }

    fun notifyAdEnded() {
        player.playerPlugin.emit(
            AdPluginEvent.AdRollEnd(
                data = AdBreakInfo2(
                    adBreakPosition = 1,
                    adBreakLength = 0L,
                    adsLengthSum = 0L
                )
            )
        )
    }

    fun notifyAdStarted() {
        player.playerPlugin.emit(
            AdPluginEvent.AdRollStart(
                data = AdBreakInfo2(
                    adBreakPosition = 1,
                    adBreakLength = 0L,
                    adsLengthSum = 0L
                )
            )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Clearing first keeps a second subscription from stacking on the one opened in init,
        // which would handle every event twice.
        clearSubscriptions()
        subscribeToCastEvents()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        clearSubscriptions()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle?.removeObserver(this)
        lifecycle = null
    }
}
