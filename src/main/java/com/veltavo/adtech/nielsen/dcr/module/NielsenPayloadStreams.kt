package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt as TimeUtils
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdEventFields
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.ChapterEvent
import com.veltavo.adtech.core.modules.events.ChapterPositioned
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.core.modules.events.PlaybackPosition2
import com.veltavo.adtech.core.modules.events.StreamEventInfo
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.Ad

import io.reactivex.Observable
import io.reactivex.rxkotlin.cast
import io.reactivex.rxkotlin.ofType

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Monitors the playhead and emits Nielsen payloads with the playhead position whenever it has advanced
 * by at least [timeBetweenPayloads], plus one payload for the last position.
 */
internal fun playheadPayloads(
    positions: Observable<Instant2>,
    startPosition: Instant2,
    timeBetweenPayloads: Duration2,
    programs: Observable<NielsenProgramMetadata>,
    payloadFactory: NielsenPayloadFactory,
    streamType: StreamType2
): Observable<RegionalNielsenPayload> {
    // Positions closer than timeBetweenPayloads to the last kept one are replaced by that kept
    // value. For example, with a 10 s interval, start 0 and positions 4, 9, 12, 15, 23 give 0, 0,
    // 0, 12, 12, 12, 23.
    var playHeadPayloads = positions.scan(startPosition) { last, next ->
        if (next.durationSince(last) >= timeBetweenPayloads) {
            next
        } else {
            last
        }
    }

    playHeadPayloads = if (streamType.isLive) {
        // For live streams, positions at or before zero are skipped, so no payloads go out until
        // the playhead is positive.
        playHeadPayloads.skipWhile { it <= Instant2(0) }
    } else {
        playHeadPayloads
    }

    // The scan only emits a position once it has moved by at least timeBetweenPayloads, so the
    // final position is merged in separately; distinctUntilChanged drops it when it equals the
    // last throttled value.
    playHeadPayloads = playHeadPayloads.mergeWith(positions.lastElement()).distinctUntilChanged()

    // No payload is produced until programs has emitted at least once; positions before that are
    // lost.
    return playHeadPayloads.withLatestFrom(programs) { position, program ->
        payloadFactory.createPayload(position, RegionalNielsenPayload.NielsenEvent.PLAYHEAD, program)
    }
}

/**
 * Maps the input events to an observable of [PlaybackEvent] section changes.
 * The result notifies only when the section changes:
 * * When an ad starts
 * * When a chapter starts
 * * When the content ends or the player exits
 * * When playback is played on entry or after a pause or a seek
 * It is important to note that if this observable is unsubscribed/resubscribed, the current state
 * will be reset (set to initial value => true)
 */
private fun Observable<BaseEvent>.mapSectionState(): Observable<PlaybackEvent> =
    // Entry - whether the next play event may start a new section
    // Current - Current PlaybackState
    // New - Derived PlaybackState if there is a change in stream state
    Triple<Boolean, PlaybackEvent?, PlaybackEvent?>(true, null, null).let { initial ->
        scan(initial) { state, event ->
            val isEntry = when (event) {
                // a started section or a resumed playback consumes the entry flag
                is AdEvent.AdStarted,
                is ChapterEvent.ChapterStartedEvent,
                is PlayerEvent.PlayEvent -> false
                // pause or seek: the next play event may start a new section
                is PlayerEvent.PauseEvent,
                is PlayerEvent.SeekingEvent -> true
                else -> state.first
            }
            // Decide if there is a section change from the event stream
            val newState = event.nextSectionState(state.second, state.first)

            // The entry flag in the tuple is computed from this event, while nextSectionState
            // above received the previous flag, so a play event is judged by the state left by the
            // events before it.
            Triple(
                isEntry,
                // Current section state should be updated if there is a change
                newState ?: state.second,
                // Updated section state
                newState
            )
        }
            // We only want to notify when there is a relevant change
            .filter { it.third != null }
            // Extract the updated state
            .map { it.third!! }
    }

internal fun nielsenPayloads(
    inputEvents: Observable<BaseEvent>,
    loadedMetadata: LoadedMetadata,
    dynamicVideoMetadata: Observable<VideoMetadata>,
    timeBetweenPayloads: Duration2,
    sectionPayloadsFactory: NielsenPayloadFactoryProvider
): Observable<NielsenPayloadObserverData> {

    val streamType = loadedMetadata.streamType
    // shared input events
    val events = inputEvents
        .share()

    // These vars are written when a section stream is created. Each section keeps its own copy,
    // and only the end payload reads them when mapped, so it carries the ad and position of the
    // most recently created section.
    var fakeCurrentAd: Ad? = null
    var fakeCurrentPlaybackPosition: PlaybackPosition2? = null
    // will notify when a section change occurs
    val playbackStateChanges = events
        .mapSectionState()
        .share()

    // current session creation timestamp
    val sessionStartPosition =
        playbackStateChanges
            .map { TimeUtils(it.timeOffset.millis) }
            // session start position should be set once
            .take(1)
            .share()

    // replay(1) with autoConnect keeps the latest metadata for sections subscribing later,
    // starting from the loaded metadata.
    val nielsenMetadata =
        dynamicVideoMetadata
        // Convert metadata events
        .map { it.toNielsenDomainPayload() }
            // Initialise with the load metadata event
        .startWith(loadedMetadata.videoMetadata.toNielsenDomainPayload())
        // emit latest value to late subscribers
        .replay(1)
        .autoConnect()

    // last section of the session, emitted only if the session ended without a complete event
    val contentSection =
        playbackStateChanges
            // content has ended
            .takeUntil { it is PlaybackEvent.CompleteEvent }
            .lastElement()
            .filter { it !is PlaybackEvent.CompleteEvent }
            .toObservable()

    // COMPLETE payload for a session that ended without a complete event
    val contentEndStream =
        contentSection
            .withLatestFrom(
                events.ofType<StreamEventInfo>(),
                nielsenMetadata,
                sessionStartPosition
            ) { _, validEvent, metadata, playbackPosition ->
                val event = PlaybackEvent.CompleteEvent(validEvent.position)

                // The factory for this COMPLETE payload is created with the session start millis,
                // unlike section factories, which pass them through resolveStartPosition.
                sectionPayloadsFactory
                    .createFactory(
                        event,
                        playbackPosition.millis
                    )
                    .createPayload(
                        streamType.positionMapper(event).invoke(validEvent.position),
                        RegionalNielsenPayload.NielsenEvent.COMPLETE,
                        metadata
                    )
            }

    // callback used for creating the payload stream of each section
    val createPayloadStream: (Observable<BaseEvent>, TimeUtils, PlaybackEvent) -> Observable<NielsenPayloadObserverData> =
        { local, playbackPosition, section ->
            val offset = playbackPosition.millis
            val payloadFactory = sectionPayloadsFactory.createFactory(
                section,
                streamType.resolveStartPosition(Instant2(offset)).millis
            )
            fakeCurrentAd = if (section is PlaybackEvent.AdEvent) {
                section.adState.ad
            } else {
                null
            }
            val positionMapper = streamType.positionMapper(section)

            val offsets = section.sessionSelector()

            // playhead positions of the section's events
            val sessionCreationTime = local
                .ofType<StreamEventInfo>()
                .map { positionMapper.invoke(it.position) }
                .share()

            // current playhead position
            val playHeadStart = positionMapper(section.timeOffset)

            fakeCurrentPlaybackPosition = offsets.invoke(section.timeOffset)
            val sectionAd = fakeCurrentAd
            val sectionPosition = fakeCurrentPlaybackPosition

            when (section) {
                is PlaybackEvent.CompleteEvent ->
                    nielsenMetadata.take(1).map { metadata ->
                        payloadFactory
                            .createPayload(
                                playHeadStart,
                                RegionalNielsenPayload.NielsenEvent.COMPLETE,
                                metadata
                            )
                    }
                else ->
                    playheadPayloads(
                        positions = sessionCreationTime,
                        startPosition = playHeadStart,
                        timeBetweenPayloads = timeBetweenPayloads,
                        programs = nielsenMetadata,
                        payloadFactory = payloadFactory,
                        streamType = streamType
                    )
            }.map {
                NielsenPayloadObserverData(
                    payload = it,
                    nielsenAdTelemetryAdData = sectionAd,
                    streamTime = sectionPosition
                )
            }
        }

    // Actual content section flow:
    val contentSectionStream =
        events
            // a new window of events is opened on each section change
            .window(playbackStateChanges) {
                // A section's window closes on the first session event (pause, seek, exit, ad end,
                // chapter end, stream end) or on the next non-complete section change, whichever
                // comes first; a complete change does not close it, so its own window stays open
                // for the complete section's payload.
                events
                    .filter { it.isSessionEvent() }
                    .cast<Any>()
                    // or a following section change which is not a complete event
                    .ambWith(
                        playbackStateChanges.filter { it !is PlaybackEvent.CompleteEvent }
                    )
            }
            // pair the events of each section with the session start position
            .withLatestFrom(sessionStartPosition, ::Pair)
            // Mapping of sections to ping flows
            .zipWith(playbackStateChanges) { (local, playbackPosition), currentState ->
                createPayloadStream(
                    local,
                    playbackPosition,
                    currentState
                )
            }
            // Will flatten the section streams in order
            .concatMap { it }
            // Contribute the "end" (COMPLETE) completion payload
            .mergeWith(
                contentEndStream.map {
                    NielsenPayloadObserverData(
                        payload = it,
                        nielsenAdTelemetryAdData = fakeCurrentAd,
                        streamTime = fakeCurrentPlaybackPosition
                    )
                }
            )

    // Section payloads carry the ad and position of their own section; the end payload is
    // wrapped with the current values of the shared vars at the moment it is emitted.
    return contentSectionStream
}


/**
 * A non-VOD stream starting at offset zero uses the wall-clock time in millis as its start
 * position instead.
 */
private fun StreamType2.resolveStartPosition(offset: Instant2): Instant2 {
    // use current time for non-VOD streams if offset = 0
    return if (this != StreamType2.VOD && offset == Instant2(0)) {
        Instant2(Date().time)
    } else {
        offset
    }
}

private fun PlaybackEvent.sessionSelector(): (PlaybackPosition2) -> PlaybackPosition2 = {
    timeOffset
}

/**
 * Maps a playback position to the playhead position of the given section, based on the stream type
 */
private fun StreamType2.positionMapper(section: PlaybackEvent): (PlaybackPosition2) -> Instant2 =
    {
        when {
            // Live positions use the raw millis; other stream types convert to seconds.
            isLive -> {
                Instant2(it.millis)
            }
            else -> {
                when (section) {
                    is PlaybackEvent.ContentEvent,
                    is PlaybackEvent.CompleteEvent -> {
                        // Content and complete sections report content position; ad sections
                        // report the stream position minus the ad's start offset.
                        it.contentPosition
                    }
                    is PlaybackEvent.AdEvent -> it.streamPosition - section.adState.ad.timeOffset.durationSince(Instant2(0))
                }.convert(TimeUnit.SECONDS)
            }
        }
    }

private fun BaseEvent.nextSectionState(
    currentSection: PlaybackEvent?,
    isEntry: Boolean
): PlaybackEvent? =
    when (this) {
        // A transition into an ad
        is AdEvent.AdStarted -> {
            // same ad transitions can be dropped
            if (currentSection !is PlaybackEvent.AdEvent || !this.sameAdAs(currentSection.adState)) {
                PlaybackEvent.AdEvent(
                    timeOffset = position,
                    adState = this
                )
            } else {
                null
            }
        }
        // A transition into a chapter
        is ChapterEvent.ChapterStartedEvent -> {
            // chapter transitions within content can be dropped
            if (currentSection !is PlaybackEvent.ContentEvent) {
                PlaybackEvent.ContentEvent(
                    timeOffset = position,
                    chapterState = this
                )
            } else {
                null
            }
        }
        // Complete event
        is PlayerEvent.ContentEndedEvent -> {
            PlaybackEvent.CompleteEvent(position)
        }
        // Complete event, unless exiting during a postroll
        is PlayerEvent.ExitEvent -> {
            // Exiting during a postroll ad yields no section change, so no COMPLETE comes from
            // this event.
            if (this.adPosition is AdPosition.InAd &&
                this.adPosition.adBreak.breakType
                == com.veltavo.adtech.core.models.ads.AdBreak2.BreakType.POSTROLL
            ) {
                null
            } else {
                PlaybackEvent.CompleteEvent(position)
            }
        }
        // user resume playback
        is PlayerEvent.PlayEvent -> {
            // A play only opens a section at entry or after a pause or seek; otherwise a resume
            // inside the current section changes nothing.
            if (isEntry) {
                sessionChange()
            } else {
                null
            }
        }
        else -> {
            null
        }
    }

/**
 * A play event positioned in neither a chapter nor an ad yields no section.
 */
private fun PlayerEvent.PlayEvent.sessionChange(): PlaybackEvent? {
    // section derived from the current ad position
    return when (this.adPosition) {
        is AdPosition.InChapter -> {
            PlaybackEvent.ContentEvent(
                timeOffset = this.position,
                chapterState = this.adPosition as ChapterPositioned
            )
        }
        is AdPosition.InAd -> {
            PlaybackEvent.AdEvent(
                timeOffset = this.position,
                adState = this.adPosition as AdEventFields
            )
        }
        else -> null
    }
}

/**
 * Ads are compared by break index and index within the break only.
 */
private fun AdEventFields.sameAdAs(other: AdEventFields) =
    this.adBreakIndex == other.adBreakIndex && this.adIndexInBreak == other.adIndexInBreak

private fun BaseEvent.isSessionEvent() = this is PlayerEvent.PauseEvent ||
    this is PlayerEvent.SeekingEvent ||
    this is PlayerEvent.ExitEvent ||
    this is AdEvent.AdEnded ||
    this is ChapterEvent.ChapterEndedEvent ||
    this is PlayerEvent.StreamEndedEvent
