/*
 * Turns the player's event stream into a stream of Kantar AdEvents that begins with a Start event
 * carrying this tracker plus the endpoint, market and credential settings from the config. Each
 * incoming event is mapped to an optional AdEvent while updating the shared PlaybackState, so the
 * position, duration and ad/chapter status read through the base class stay current. Play events
 * emit only when they switch between ad and chapter. Progress events only move the position. Ad
 * and chapter lifecycle events map directly to start, pause, stop or chapter notifications.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.core.models.adjustForAd
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.kantar.module.DisplayInfo as PlayerState
import io.reactivex.Observable

 internal class KantarStateTracker(
    private val inputEvents: Observable<BaseEvent>,
    val loadedMetadata: LoadedMetadata,
    override val adapter: PlayerState,
    private val config: KantarModuleConfig,
    private val attributeBuilder: AdParamsProvider
) : AbstractKantarModule(loadedMetadata, adapter) {

    /**
     * Only Optional.OptionalValue results pass the type filter, and consecutive events that
     * compare equal are dropped; Start is emitted before any mapped event.
     */
    fun observeStates(): Observable<AdEvent> {
        return inputEvents.map(::mapEvent)
            .ofType(Optional.OptionalValue::class.java)
            .map { it.value as AdEvent }
            .distinctUntilChanged()
            .startWith(
                AdEvent.Start(
                    this,
                    config.site.eventEndpoint,
                    config.baseUrl,
                    config.site.market,
                    config.userAgent,
                    config.apiKey
                )
            )
    }

    private fun mapEvent(event: BaseEvent): Optional<AdEvent?> {
        return when (event) {
            is PlayerEvent.PlayEvent -> {
                val adPosition = event.adPosition
                when (adPosition) {
                    is AdPosition.InAd -> {
                        // Only an ad-relative position above zero counts; at or before the ad's
                        // start nothing is emitted.
                        if (event.time.streamPosition.adjustForAd(adPosition.ad) > Instant2(0)) {
                            // isInAd starts as null, so the first play event inside an ad emits
                            // AdStarted; later play events emit nothing until something sets the
                            // flag to something other than true.
                            if (state.isInAd != true) {
                                state.isInAd = true
                                state.position = event.time.streamPosition.adjustForAd(adPosition.ad)
                                state.duration = adPosition.ad.duration
                                AdEvent.AdStarted(attributeBuilder.getAdParams(adPosition.ad))
                            } else
                                null
                        } else
                            null
                    }
                    is AdPosition.InChapter -> {
                        // Position must be strictly after the chapter offset; a play event exactly
                        // at the offset emits nothing.
                        if (event.time.streamPosition > adPosition.chapter.timeOffset) {
                            // The null initial state also counts as a switch, so the first
                            // in-chapter play event emits ChapterStarted.
                            if (state.isInAd != false) {
                                state.isInAd = false
                                state.position = event.time.contentPositionFor(loadedMetadata.streamType)
                                state.duration = durationFor(loadedMetadata)
                                AdEvent.ChapterStarted(attributeBuilder.baseParams)
                            } else
                                null
                        } else
                            null
                    }
                    else -> null
                }
            }

            is PlayerEvent.ProgressEvent -> {
                // Progress events update only the position, never isInAd or duration, and emit
                // nothing.
                when (val adPosition = event.adPosition) {
                    is AdPosition.InAd -> {
                        state.position = event.time.streamPosition.adjustForAd(adPosition.ad)
                        null
                    }
                    else -> {
                        state.position = event.time.contentPositionFor(loadedMetadata.streamType)
                        null
                    }
                }
            }

            is ChapterEvent.ChapterStartedEvent -> {
                // Emits ChapterStarted whatever the current isInAd value is, unlike play events.
                state.isInAd = false
                state.position = event.time.contentPositionFor(loadedMetadata.streamType)
                state.duration = durationFor(loadedMetadata)
                AdEvent.ChapterStarted(attributeBuilder.baseParams)
            }

            is ChapterEvent.ChapterEndedEvent -> AdEvent.ChapterEnded

            is PlayerEvent.StreamEndedEvent -> AdEvent.Stop

            is PlayerEvent.ExitEvent -> AdEvent.Stop

            is com.veltavo.adtech.core.modules.events.AdEvent.AdStarted -> {
                // The position is reset to zero here rather than derived from stream time.
                state.isInAd = true
                state.position = Instant2(0)
                state.duration = event.ad.duration
                AdEvent.AdStarted(attributeBuilder.getAdParams(event.ad))
            }

            is com.veltavo.adtech.core.modules.events.AdEvent.AdEnded -> {
                // Reports a pause and leaves isInAd true, so a following in-chapter play event
                // still emits ChapterStarted.
                AdEvent.Pause
            }
            else -> null
        }.toOptional()
    }

}
