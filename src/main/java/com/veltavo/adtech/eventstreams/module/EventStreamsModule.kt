/*
 * Builds one stream of playback, ad, beacon, error, chapter and player actions from a
 * coordinator's event feeds and passes each action to an EventHandler. On construction, five
 * source observables are built from the coordinator's moduleEvents and outputEvents, merged, and
 * fed into one PublishSubject. That same subject is what provide() returns to other consumers. A
 * second subscription on the subject sends each action, by its sealed subtype, to one adapter
 * method. The nested EventStreamAction subtypes hold their own values and expose playback, break
 * or ad attributes by delegating those interfaces to objects passed in.
 */
package com.veltavo.adtech.eventstreams.module

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.toTimestampString
import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.events.switchMetadataObservable
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.eventstreams.attributes.AdPlacementAttributes
import com.veltavo.adtech.eventstreams.attributes.BreakAttributes
import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes
import com.veltavo.adtech.eventstreams.models.StreamProvider
import com.veltavo.adtech.eventstreams.models.StreamType
import com.veltavo.adtech.eventstreams.module.helpers.AdEventMapper
import com.veltavo.adtech.eventstreams.module.helpers.ContentEventMapper
import com.veltavo.adtech.eventstreams.module.helpers.ErrorEventMapper
import com.veltavo.adtech.eventstreams.module.helpers.StreamStartEventMapper
import com.veltavo.adtech.eventstreams.module.helpers.VideoEventMapper
import com.veltavo.adtech.eventstreams.module.observables.PlayerEventStreams
import com.veltavo.adtech.eventstreams.module.observables.streamInitEvents as StreamInitEvents
import com.veltavo.adtech.eventstreams.module.observables.beaconEvents
import com.veltavo.adtech.eventstreams.module.observables.contentEvents
import com.veltavo.adtech.eventstreams.module.observables.mergeEvents
import com.veltavo.adtech.eventstreams.schema.AdEvent
import com.veltavo.adtech.eventstreams.schema.BeaconAction
import com.veltavo.adtech.eventstreams.schema.BeaconEvent
import com.veltavo.adtech.eventstreams.schema.BeaconPayload
import com.veltavo.adtech.eventstreams.schema.EventSchema
import com.veltavo.adtech.eventstreams.schema.PlayheadEvent
import com.veltavo.adtech.eventstreams.schema.PlaybackStartEvent
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent
import com.veltavo.adtech.eventstreams.schema.StreamEvent
import com.veltavo.adtech.eventstreams.schema.ViewEvent

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * deviceType goes to both StreamStartEventMapper and ContentEventMapper, while schedulerProvider
 * is used only for the content branch's observeOn; the coordinator supplies moduleEvents,
 * outputEvents and leeway.
 */
class EventStreamsModule(
    private val deviceType: Platform,
    private val adapter: EventHandler,
    coordinatorApi: CoreModule,
    schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault()
) : Provider<EventStreamsModule.EventStreamAction> {

    /**
     * Acts as both the sink of the merged sources and the source for the adapter and outside
     * subscribers; a PublishSubject replays nothing, so a subscriber gets only actions emitted
     * after it subscribes. Because the merge subscribes with the subject itself, an error or
     * completion from the merge is passed into the subject and ends it for every subscriber.
     */
    private val actionSubject = PublishSubject.create<EventStreamAction>()
    /**
     * Holds the subscription that forwards actions to the adapter.
     */
    private val disposables = CompositeDisposable()

    init {
        // One instance is handed to both the stream-start and the player-event sources, so any
        // state it keeps is shared between them.
        val videoMapper = VideoEventMapper()

        // Merge interleaves items from the five sources in arrival order with no ordering across
        // sources, and an error from any one source ends the whole merge.
        Observable
            .merge(
                listOf(
                    // Stream Start
                    StreamInitEvents(
                        coordinatorApi.moduleEvents,
                        StreamStartEventMapper(deviceType),
                        videoMapper
                    ),

                    // Player Events
                    PlayerEventStreams(coordinatorApi.moduleEvents, videoMapper),

                    // Errors
                    mergeEvents(coordinatorApi.moduleEvents, coordinatorApi.outputEvents, ErrorEventMapper()),

                    // Beacons/Events
                    beaconEvents(coordinatorApi.outputEvents, AdEventMapper()),

                    // Content
                    coordinatorApi.moduleEvents
                        .observeOn(schedulerProvider.computation2())
                        .switchMetadataObservable {
                            // A new mapper is built for each value delivered by
                            // switchMetadataObservable, using that value's sessionInfo, which may
                            // be null.
                            val contentEventMapper =
                                ContentEventMapper(deviceType, it.sessionInfo)

                            // A null sessionInfo or null adBreaks becomes an empty list, so
                            // content events are then derived with no ad breaks;
                            // coordinatorApi.leeway is passed through unchanged.
                            coordinatorApi.moduleEvents.contentEvents(
                                it.sessionInfo?.adBreaks ?: listOf(),
                                contentEventMapper,
                                coordinatorApi.leeway
                            )
                        }
                )
            )
            .subscribe(provide())

        // Forward every emitted action to the matching adapter callback
        provide().subscribe {
            // Each subtype is matched by its own branch, so a new EventStreamAction subtype needs
            // its own branch here to reach an adapter method.
            when (it) {
                is EventStreamAction.PlaybackAction -> adapter.onStreamEnd(it)
                is EventStreamAction.ErrorAction -> adapter.onStreamStart(it)
                is EventStreamAction.ChapterAction -> adapter.onPlaybackStart(it)
                is EventStreamAction.AdBreakAction -> adapter.onAd(it)
                is EventStreamAction.AdAction -> adapter.onPlayhead(it)
                is EventStreamAction.VideoPlayerAction -> adapter.onViewUpdate(it)
                is EventStreamAction.AdBeaconAction -> adapter.onError(it)
                is EventStreamAction.ContentBeaconAction -> adapter.onContent(it)
                is EventStreamAction.AdBreakBeaconAction -> adapter.onBeacon(it)
            }
        }.addTo(disposables)
    }

    /**
     * Returns the same subject on every call, so all callers share one stream and can also push
     * actions into it with onNext.
     */
    override fun provide(): PublishSubject<EventStreamAction> {
        return actionSubject
    }

    /**
     * Every subtype except VideoPlayerAction takes a PlaybackAttributes object and exposes its
     * members through Kotlin interface delegation, which is where contentPosition, streamPosition
     * and streamTimeMillis in the toString texts are read from.
     */
    sealed class EventStreamAction : Event {
        /* Beacon */

        data class AdBeaconAction(
            private val eventStreamsAttributes: PlaybackAttributes,
            private val adAttributes: AdPlacementAttributes,
            override val action: BeaconAction.Action,
            override val beaconType: BeaconPayload.Type,
            override val beaconUrl: String,
            val beaconIndex: Int
        ) : EventStreamAction(), BeaconPayload, AdPlacementAttributes by adAttributes, PlaybackAttributes by eventStreamsAttributes {
            /**
             * Replaces the data class default text, leaving the delegate objects out of it,
             * although equals and hashCode still compare them because they are constructor
             * properties.
             */
            override fun toString(): String {
                return "$action | $beaconType | $beaconUrl | beaconIndex: $beaconIndex"
            }
        }

        data class AdBreakBeaconAction(
            private val eventStreamsAttributes: PlaybackAttributes,
            private val adBreakAttributes: BreakAttributes,
            override val action: BeaconAction.Action,
            override val beaconUrl: String,
            override val beaconType: BeaconEvent.Type
        ) : EventStreamAction(), BeaconEvent, BreakAttributes by adBreakAttributes, PlaybackAttributes by eventStreamsAttributes {
            /**
             * Only the action and URL are printed, so beaconType and the break attributes do not
             * appear in the text.
             */
            override fun toString(): String {
                return "$action | $beaconUrl"
            }
        }

        data class ContentBeaconAction(
            private val eventStreamsAttributes: PlaybackAttributes,
            override val action: BeaconAction.Action,
            override val beaconUrl: String
        ) : EventStreamAction(), EventSchema, PlaybackAttributes by eventStreamsAttributes {
            /**
             * Implements EventSchema only and carries no break or ad attributes, just the playback
             * delegate, action and URL.
             */
            override fun toString(): String {
                return "$action | $beaconUrl"
            }
        }

        /* Ad */
        data class AdAction(
            private val eventStreamsAttributes: PlaybackAttributes,
            private val adAttributes: AdPlacementAttributes,
            override val action: PlayheadEvent.Action,
            override val isPaused: Boolean
        ) : EventStreamAction(), PlayheadEvent, AdPlacementAttributes by adAttributes, PlaybackAttributes by eventStreamsAttributes {
            /**
             * adPosition, breakType and breakPosition are not constructor properties and are read
             * through the delegated interfaces, as are the time values.
             */
            override fun toString(): String {
                return "Ad $adPosition [${action.value}] :: $breakType break($breakPosition) | Time(c/s): $contentPosition/$streamPosition [${streamTimeMillis.toTimestampString()}] | Paused: $isPaused"
            }
        }

        data class AdBreakAction(
            private val eventStreamsAttributes: PlaybackAttributes,
            private val adBreakAttributes: BreakAttributes,
            override val action: AdEvent.Action
        ) : EventStreamAction(), AdEvent, BreakAttributes by adBreakAttributes, PlaybackAttributes by eventStreamsAttributes {
            /**
             * adCount and breakTimer are read through the delegated interfaces; streamTimeMillis
             * is formatted with toTimestampString while the positions print as they are.
             */
            override fun toString(): String {
                return "AdBreak $breakPosition [${action.value}] :: $breakType | Time(c/s): $contentPosition/$streamPosition [${streamTimeMillis.toTimestampString()}] | Ads: $adCount Duration: $breakTimer"
            }
        }

        /* Chapter */
        data class ChapterAction(
            private val eventStreamsAttributes: PlaybackAttributes,
            override val action: PlaybackStartEvent.Action,
            override val chapterIndex: Int,
            override val chapterDuration: Duration
        ) : EventStreamAction(), PlaybackStartEvent, PlaybackAttributes by eventStreamsAttributes {
            /**
             * The delegated sessionKey is printed under the label PlaylistId.
             */
            override fun toString(): String {
                return "Chapter $chapterIndex [${action.value}] Time(c/s): $contentPosition/$streamPosition [${streamTimeMillis.toTimestampString()}] PlaylistId: $sessionKey"
            }
        }

        /* Error */
        data class ErrorAction(
            private val eventStreamsAttributes: PlaybackAttributes,
            override val category: StreamEvent.EventCategory,
            override val type: String,
            val code: String,
            override val message: String? = null,
            override val level: StreamEvent.EventLevel? = null,
            override val name: String? = null
        ) : EventStreamAction(), StreamEvent, PlaybackAttributes by eventStreamsAttributes {
            /**
             * Because id is declared in the body, it takes no part in equals or hashCode; it
             * mirrors code, so two errors with the same code report the same id.
             */
            override val id: String get() = code

            /**
             * Prints message even when it is null. level and name are never shown.
             */
            override fun toString(): String {
                // Type and code print together in parentheses, so type "load" with code "E1" gives
                // "(load/E1)".
                return "Error: ($type/$code) $message | Time(c/s): $contentPosition/$streamPosition [${streamTimeMillis.toTimestampString()}]"
            }
        }

        /* Playback */
        data class PlaybackAction(
            private val eventStreamsAttributes: PlaybackAttributes,
            override val action: StreamEndEvent.Action,
            override val contentType: String? = null,
            override val isPaused: Boolean,
            override val fullScreen: Boolean?,
            override val quality: PlayerDimensions?,
            private val isMuted: Boolean? = null,
            override val closedCaptionsEnabled: Boolean?,
            override val language: String?,
            override val audioLanguage: String? = null,
            override val positionMs: Long? = null,
            override val droppedFrames: Int = 0
        ) : EventStreamAction(), StreamEndEvent, PlaybackAttributes by eventStreamsAttributes {
            /**
             * Prints only part of the state, leaving out quality, positionMs, droppedFrames and
             * the private isMuted; droppedFrames defaults to 0 when not supplied.
             */
            override fun toString(): String {
                return "Playback [${action.value}] Time(c/s): $contentPosition/$streamPosition [${streamTimeMillis.toTimestampString()}] | TotalStream: $totalStreamWatched | isPaused: $isPaused | cc: (en=$closedCaptionsEnabled, lang=$language) | audioLanguage: $audioLanguage | fullScreen: $fullScreen"
            }
        }

        /* Player */
        data class VideoPlayerAction(
            override val action: ViewEvent.Action,
            override val videoId: String,
            override val playbackStartType: StreamProvider?,
            override val playbackId: String,
            override val streamType: StreamType
        ) : EventStreamAction(), ViewEvent {
            /**
             * With no PlaybackAttributes, this text holds identifiers and stream type only, with
             * no time positions, and a null playbackStartType prints as "null".
             */
            override fun toString(): String {
                return "VideoPlayer [${action.value}] playbackId: $playbackId | videoId: $videoId | streamType: $streamType | playbackStartType: $playbackStartType"
            }
        }
    }
}
