/*
 * Turns the core player event stream into AdEvents while recording content position and duration
 * in the inherited playback state. observeState passes each BaseEvent to mapEvent, which may
 * update that state and wraps its result in an Optional. Present values are then unwrapped and
 * deduplicated against the previous emission, and all of them follow a Start event built from the
 * config with this mapper as its PlaybackInfo.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlayerEvent
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

internal class StreamEventMapper(
    private val inputEvents: Observable<BaseEvent>,
    val loadedMetadata: LoadedMetadata,
    override val adapter: DisplayInfo,
    private val config: KantarModuleConfig,
    private val attributeBuilder: AdParamsProvider
) : AbstractKantarModule(loadedMetadata, adapter) {

    /**
     * Because distinctUntilChanged comes before startWith, Start is never compared with later
     * events. A StreamEndedEvent followed by an ExitEvent yields a single Stop, since Stop is one
     * shared object.
     */
    fun observeState(): Observable<AdEvent> {
        return inputEvents
            .map { mapEvent(this, it) }
            .ofType<Optional.OptionalValue<AdEvent>>()
            .map(EventPayloadExtractor)
            .distinctUntilChanged()
            .startWith(AdEvent.Start(this, config.site.eventEndpoint, config.baseUrl, config.site.market, config.userAgent, config.apiKey))
    }

    companion object {
        /**
         * Maps the incoming [event] to an [AdEvent], updating the playback state of [mapper].
         */
        private fun mapEvent(mapper: StreamEventMapper, event: BaseEvent): Optional<AdEvent> {
            val mappedEvent = when (event) {
                is PlayerEvent.PlayEvent -> {
                    // The isStarted flag makes whichever comes first, a PlayEvent or a
                    // ChapterStartedEvent, the only one that yields ChapterStarted; later ones
                    // return null and leave position and duration untouched.
                    if (!mapper.state.isStarted) {
                        mapper.state.isStarted = true
                        mapper.state.position = event.time.contentPositionFor(mapper.loadedMetadata.streamType)
                        mapper.state.duration = durationFor(mapper.loadedMetadata)
                        AdEvent.ChapterStarted(mapper.attributeBuilder.baseParams)
                    } else null
                }
                is PlayerEvent.ProgressEvent -> {
                    // Progress reported outside AdPosition.InChapter is ignored, so the stored
                    // position moves only with in-chapter progress; progress never emits an event.
                    if (event.adPosition is AdPosition.InChapter) {
                        mapper.state.position = event.time.contentPositionFor(mapper.loadedMetadata.streamType)
                    }
                    null
                }
                is ChapterEvent.ChapterStartedEvent -> {
                    if (!mapper.state.isStarted) {
                        mapper.state.isStarted = true
                        mapper.state.position = event.time.contentPositionFor(mapper.loadedMetadata.streamType)
                        mapper.state.duration = durationFor(mapper.loadedMetadata)
                        AdEvent.ChapterStarted(mapper.attributeBuilder.baseParams)
                    } else null
                }
                is PlayerEvent.StreamEndedEvent -> AdEvent.Stop
                is PlayerEvent.ExitEvent -> AdEvent.Stop
                else -> null
            }
            // A null result becomes an empty Optional, which observeState filters out.
            return mappedEvent.toOptional()
        }

        /**
         * Extracts the state payload from its OptionalValue wrapper.
         */
        private object EventPayloadExtractor : (Optional.OptionalValue<AdEvent>) -> AdEvent {
            override fun invoke(wrapper: Optional.OptionalValue<AdEvent>): AdEvent {
                return wrapper.value
            }
        }
    }
}
