/*
 * Turns one stream of player, ad, ad break and chapter events into comScore output events.
 * mediaChanges works out when playback moves to content or to a particular ad. createOutputStream
 * shares the input and opens a window of events for each such change. Each window closes on the
 * first event that isEventForMedia matches for that change. Each window is then zipped with its
 * change and emitted as the change itself, the playback notifications that contentEventsForMedia
 * or adEventsForMedia map from it, and a closing End. Input stops after the first ExitEvent, which
 * ends every window and completes the output.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.comscore.domain.services.AdMetadataResolver
import com.veltavo.adtech.comscore.module.PlaybackEvent as ComscoreOutputEvent
import com.veltavo.adtech.comscore.module.PlaybackEvent.SetMetadata as NotifyMediaChanged
import com.veltavo.adtech.comscore.module.PlaybackEvent.PlayerNotification
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.adjustForAd
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdEventFields
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

/**
 * Closing rule for an ad window: the ad ended, play resumed in a chapter, play resumed in an ad at
 * another break or index, or the player exited.
 */
private fun isMediaEndingEvent(mediaChange: NotifyMediaChanged.SetAdMetadata, event: BaseEvent): Boolean =
    event is AdEvent.AdEnded ||
            (event is PlayerEvent.PlayEvent && event.adPosition.let {
                it is AdPosition.InChapter || (it is AdPosition.InAd && !it.isSameAdPosition(mediaChange))
            }) ||
            event is PlayerEvent.ExitEvent

/**
 * Closing rule for a content window: an ad break starts, the stream ends, the player exits, or a
 * seek or play lands inside an ad.
 */
private fun isNonMediaEvent(event: BaseEvent): Boolean {
    return event is AdBreakEvent.AdBreakPodStarted ||
            event is PlayerEvent.StreamEndedEvent ||
            event is PlayerEvent.ExitEvent ||
            (event is PlayerEvent.SeekedEvent && event.adPosition is AdPosition.InAd) ||
            (event is PlayerEvent.PlayEvent && event.adPosition is AdPosition.InAd)
}

/**
 * Picks the closing rule by the kind of media the window was opened for.
 */
private fun isEventForMedia(mediaChange: NotifyMediaChanged, event: BaseEvent) =
    when (mediaChange) {
        is NotifyMediaChanged.SetContentMetadata -> isNonMediaEvent(event)
        is NotifyMediaChanged.SetAdMetadata -> isMediaEndingEvent(mediaChange, event)
    }

/**
 * Two ads count as the same when both the break index and the index within the break match,
 * whatever their other fields. For example, break 1 index 0 and break 1 index 1 differ.
 */
private fun AdEventFields.isSameAdPosition(mediaChange: AdEventFields): Boolean =
    adBreakIndex == mediaChange.adBreakIndex && adIndexInBreak == mediaChange.adIndexInBreak

/**
 * Equality used to drop repeated media changes: any two content changes are equal, two ad changes
 * are equal only at the same ad position, and content never equals an ad.
 */
private fun mediaChangedComparer(first: NotifyMediaChanged, second: NotifyMediaChanged): Boolean =
    when {
        first == NotifyMediaChanged.SetContentMetadata && second == NotifyMediaChanged.SetContentMetadata -> {
            true
        }
        first is NotifyMediaChanged.SetAdMetadata && second is NotifyMediaChanged.SetAdMetadata -> {
            first.isSameAdPosition(second)
        }
        else -> false
    }

/**
 * Like [mediaChangedComparer], but an empty entry marks an end point and never matches, so the next
 * media change passes.
 */
private fun mediaOrEndComparer(
    first: Optional<NotifyMediaChanged>,
    second: Optional<NotifyMediaChanged>
): Boolean =
    first is Optional.OptionalValue<NotifyMediaChanged> && second is Optional.OptionalValue<NotifyMediaChanged> &&
            mediaChangedComparer(first.value, second.value)

/**
 * Maps each event in an ad window to zero or more notifications. Play events that belong to
 * another ad give nothing.
 */
private fun Observable<BaseEvent>.adEventsForMedia(
    adChange: NotifyMediaChanged.SetAdMetadata,
    streamType: StreamType
): Observable<PlayerNotification> =
    concatMapIterable { inputEvent ->
        when {
            inputEvent is AdEvent.AdStarted -> {
                listOf(PlayerNotification.Play)
            }
            inputEvent is PlayerEvent.BufferingEvent -> listOf(PlayerNotification.BufferStart)
            inputEvent is PlayerEvent.BufferedEvent -> listOf(PlayerNotification.BufferStop)
            inputEvent is PlayerEvent.SeekingEvent -> listOf(PlayerNotification.SeekStart)
            inputEvent is PlayerEvent.PauseEvent -> listOf(PlayerNotification.Pause)
            inputEvent is PlayerEvent.PlayEvent -> {
                val adPosition = inputEvent.adPosition
                // Only play inside this same ad counts. A non-simulcast stream first gets a
                // StartFromPosition relative to the ad, and Play follows only past the ad's start.
                // At position 0, AdStarted has already given Play.
                if (adPosition is AdPosition.InAd && adPosition.isSameAdPosition(adChange)) {
                    val seekStart = if (streamType == StreamType.SIMULCAST) {
                        emptyList()
                    } else {
                        listOf(
                            PlayerNotification.StartFromPosition(
                                inputEvent.time.streamPosition.adjustForAd(
                                    adPosition.ad
                                )
                            )
                        )
                    }
                    val playStart =
                        if (inputEvent.time.streamPosition.adjustForAd(adPosition.ad) > Instant(0L)) listOf(
                            PlayerNotification.Play
                        ) else emptyList()
                    seekStart + playStart
                } else emptyList()
            }
            else -> emptyList()
        }
    }

/**
 * Maps each event in a content window to zero or more notifications. Play events inside an ad give
 * nothing here.
 */
private fun Observable<BaseEvent>.contentEventsForMedia(streamType: StreamType): Observable<PlayerNotification> =
    concatMapIterable { inputEvent ->
        when {
            inputEvent is ChapterEvent.ChapterStartedEvent -> {
                listOf(PlayerNotification.Play)
            }
            inputEvent is PlayerEvent.BufferingEvent -> listOf(PlayerNotification.BufferStart)
            inputEvent is PlayerEvent.BufferedEvent -> listOf(PlayerNotification.BufferStop)
            inputEvent is PlayerEvent.SeekingEvent -> listOf(PlayerNotification.SeekStart)
            inputEvent is PlayerEvent.PauseEvent -> listOf(PlayerNotification.Pause)
            inputEvent is PlayerEvent.PlayEvent -> {
                val adPosition = inputEvent.adPosition
                if (adPosition is AdPosition.InChapter) {
                    // For example, with a chapter offset of 30 s, play at 30 s counts as the start
                    // and gets no extra Play, since ChapterStartedEvent gives one. Play at 45 s
                    // emits Play.
                    val isAtStartOfChapter = inputEvent.time.streamPosition <= adPosition.chapter.timeOffset
                    val seekStart = if (streamType == StreamType.SIMULCAST) {
                        emptyList()
                    } else {
                        // Non-simulcast streams report the content position, not the raw stream
                        // position.
                        listOf(PlayerNotification.StartFromPosition(inputEvent.time.contentPosition))
                    }
                    val playStart = if (isAtStartOfChapter) emptyList() else listOf(PlayerNotification.Play)
                    seekStart + playStart
                } else {
                    emptyList()
                }
            }
            else -> emptyList()
        }
    }

/**
 * Derives the sequence of media changes; events that imply no change are dropped, except ad break
 * starts and stream ends, which become empty optionals and are filtered out after the repeat check.
 */
internal fun Observable<BaseEvent>.mediaChanges(adMetadataFactory: AdMetadataResolver): Observable<NotifyMediaChanged> {
    return concatMapIterable { event ->
        val mediaChange: NotifyMediaChanged? = when {
            event is ChapterEvent.ChapterStartedEvent -> {
                NotifyMediaChanged.SetContentMetadata
            }
            // A seek that lands inside a chapter also starts content.
            event is PlayerEvent.SeekedEvent && event.adPosition is AdPosition.InChapter -> {
                NotifyMediaChanged.SetContentMetadata
            }
            // The ad metadata is built once per change, from the ad and its break.
            event is AdEvent.AdStarted -> NotifyMediaChanged.SetAdMetadata(
                adMetadataFactory.createAdMetadata(event.ad, event.adBreak),
                event
            )
            event is PlayerEvent.PlayEvent -> {
                when (val position = event.adPosition) {
                    is AdPosition.InChapter -> {
                        // Play at or before the chapter offset is left to ChapterStartedEvent, so
                        // content is not announced twice.
                        if (event.time.streamPosition > position.chapter.timeOffset) {
                            NotifyMediaChanged.SetContentMetadata
                        } else {
                            null
                        }
                    }
                    is AdPosition.InAd -> {
                        // Play at the very start of an ad is left to AdStarted. Only play past the
                        // ad's start opens an ad change here.
                        if (event.time.streamPosition.adjustForAd(position.ad) > Instant(0L)) {
                            NotifyMediaChanged.SetAdMetadata(
                                adMetadataFactory.createAdMetadata(position.ad, position.adBreak),
                                position
                            )
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            }
            else -> null
        }
        // An ad break start or stream end is kept as an empty optional, so content resumed after it
        // counts as a new change.
        if (mediaChange != null || event is AdBreakEvent.AdBreakPodStarted || event is PlayerEvent.StreamEndedEvent) {
            listOf(mediaChange.toOptional())
        } else {
            emptyList()
        }
    }.distinctUntilChanged(::mediaOrEndComparer)
        .ofType<Optional.OptionalValue<NotifyMediaChanged>>()
        .map { it.value }
}

/**
 * Picks the notification mapper that matches the kind of media change.
 */
private fun Observable<BaseEvent>.eventsForMediaChange(
    mediaChange: NotifyMediaChanged,
    streamType: StreamType
): Observable<PlayerNotification> =
    when (mediaChange) {
        is NotifyMediaChanged.SetContentMetadata -> contentEventsForMedia(streamType)
        is NotifyMediaChanged.SetAdMetadata -> adEventsForMedia(mediaChange, streamType)
    }

internal fun createOutputStream(
    inputEvents: Observable<BaseEvent>,
    adMetadataFactory: AdMetadataResolver,
    streamType: StreamType
): Observable<ComscoreOutputEvent> {
    // takeUntil passes the ExitEvent on and then completes. share lets the window source, the
    // closing filters and mediaChanges read one upstream subscription.
    val sharedEvents = inputEvents.takeUntil { it is PlayerEvent.ExitEvent }.share()
    // Shared because it serves both as the window opener and as the zip partner. Unshared, each
    // subscriber would run its own chain and call createAdMetadata again.
    val sharedMediaChanges = sharedEvents.mediaChanges(adMetadataFactory).share()
    // Windows and media changes come from the same sequence, so the nth window zips with the nth
    // change. concatMap emits each block in full before the next, so the output keeps media order.
    return sharedEvents
        .window(
            sharedMediaChanges,
        ) { startedMedia -> sharedEvents.filter { isEventForMedia(startedMedia, it) } }
        .zipWith(sharedMediaChanges) { eventsPerMedia, mediaChange ->
            Observable.concat<ComscoreOutputEvent>(
                Observable.just(mediaChange),
                eventsPerMedia.eventsForMediaChange(mediaChange, streamType),
                Observable.just(PlayerNotification.End)
            )
        }
        .concatMap { it }
}
