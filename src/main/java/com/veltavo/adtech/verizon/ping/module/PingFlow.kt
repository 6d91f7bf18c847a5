/*
 * Turns player events and ping outputs into a stream of ping requests. Nothing passes until an
 * allowed input event appears. Each event is then folded into a ScanState, states marked to send
 * pass the filter, and each such state is mapped to a START, SEEK or scheduled Request. Ping
 * outputs come back through the same merge, where they set the next scheduled time, clear the
 * pending flag and update the latest timeline.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.core.modules.events.StreamEventInfo
import com.veltavo.adtech.verizon.ping.module.PingModules.Message.Request
import com.veltavo.adtech.verizon.ping.module.PingModules.Type

import io.reactivex.Observable

import timber.log.Timber

fun buildPingFlow(
    eventInfo: PingEventInfo,
    inputEvents: Observable<BaseEvent>,
    pingOutput: Observable<PingOutput>,
    seekRangeStart: Duration2,
    initialTimeline: Timeline2
): Observable<PingModules.Message.Request> {
    // Shared so the merge and the skipUntil trigger use one upstream subscription instead of
    // subscribing to the input twice.
    val sharedInputEvents = inputEvents.share()

    // Anything before the gate opens is dropped, ping outputs included. For simulcast the gate is
    // the first PlayEvent; for other stream types any input event opens it.
    return Observable.merge(sharedInputEvents, pingOutput)
        .skipUntil(
            sharedInputEvents
                .filter { isEventAllowed(eventInfo, it) }
        )
        .scan(ScanState(latestTimeline = initialTimeline), { acc, event -> reduceScanState(seekRangeStart, acc, event) })
        .filter(::shouldSendEvent)
        .map { mapToOutput(eventInfo, it, seekRangeStart) }
}

/**
 * False only for a simulcast stream when the event isn't a PlayEvent; for example, a ProgressEvent
 * on simulcast is rejected, while any event passes on other stream types.
 */
private fun isEventAllowed(eventInfo: PingEventInfo, event: BaseEvent): Boolean =
    !(eventInfo.streamType == StreamType2.SIMULCAST && event !is PlayerEvent.PlayEvent)

/**
 * One pure scan step that builds the next state from the previous one and a single event, which
 * may be a player event or a PingOutput.
 */
private fun reduceScanState(
    seekRangeStart: Duration2,
    acc: ScanState,
    event: Any
): ScanState {
    val isSeekingEvent = event is PlayerEvent.SeekingEvent
    // Seeking stays true from a SeekingEvent until a SeekedEvent, which keeps progress pings from
    // firing mid-seek.
    val isSeeking = when {
        isSeekingEvent -> true
        event is PlayerEvent.SeekedEvent -> false
        else -> acc.isSeeking
    }
    val isOutput = event is PingOutput
    // A request stays pending until the next ping output arrives
    val waitingForResponse = when {
        isOutput -> false
        // Once a state has been sent or a seek starts, the flag stays set across later events
        // until a PingOutput clears it.
        isSeekingEvent || acc.sendEvent || acc.waitingForResponse -> true
        else -> false
    }
    // Only events carrying StreamEventInfo move the stream position; all others keep the last
    // known one.
    val streamTime =
        if (event is StreamEventInfo) event.time
        else acc.streamTime
    // The send check compares this against the position minus seekRangeStart. For example,
    // nextTime 60 with position 165 and seekRangeStart 100 gives 65, so a ProgressEvent fires if
    // not seeking or waiting.
    val nextTime = when {
        isOutput -> resolveNextTime(acc, event as PingOutput, seekRangeStart)
        else -> acc.nextTime
    }
    // Records where a seek started, relative to seekRangeStart; for example, position 130 with
    // seekRangeStart 100 stores 30. It survives to the SeekedEvent's request and is cleared on the
    // following event.
    val fromTime = when {
        isSeekingEvent ->
            (event as PlayerEvent.SeekingEvent).time.streamPosition - seekRangeStart
        acc.type == PingModules.Type.SEEK -> null
        else -> acc.fromTime
    }
    // Progress pings fire once the stream reaches the scheduled time; seek ends and the first event always fire
    val sendEvent = (
        event is PlayerEvent.ProgressEvent && !isSeeking &&
            !waitingForResponse && nextTime != PingModules.invalidTime() &&
            nextTime <= streamTime.streamPosition - seekRangeStart
        ) || event is PlayerEvent.SeekedEvent || acc.isFirstEvent
    // Only a Response replaces the timeline; every other event keeps the previous one.
    val latestTimeline = if (event is PingModules.Message.Response) {
        AdTimeline(
            event.pingData.forecastTimeline,
            event.pingData.adBreaks
        )
    } else acc.latestTimeline

    return ScanState(
        waitingForResponse = waitingForResponse,
        nextTime = nextTime,
        fromTime = fromTime,
        streamTime = streamTime,
        sendEvent = sendEvent,
        type = when {
            // A SeekedEvent outranks the first-event START. The type lasts one state only, so
            // scheduled pings in between carry null.
            event is PlayerEvent.SeekedEvent -> PingModules.Type.SEEK
            acc.isFirstEvent -> PingModules.Type.START
            else -> null
        },
        isSeeking = isSeeking,
        isFirstEvent = false,
        latestTimeline = latestTimeline
    )
}

/**
 * A Response supplies its own time, or the current position minus seekRangeStart plus
 * nextTimeOffset if its time is invalid. A Cached output keeps the old time when keepNextTime is
 * set, otherwise it takes its result's time. Idle sets the invalid time, which blocks progress
 * pings until a valid time arrives.
 */
private fun resolveNextTime(
    acc: ScanState,
    pingOutput: PingOutput,
    seekRangeStart: Duration2
): Instant2 =
    when (pingOutput) {
        is PingModules.Message.Response -> {
            if (pingOutput.pingData.nextTime == PingModules.invalidTime()) {
                Timber.d(
                    "Current nextTime for Ping is invalid will return " +
                        "${acc.streamTime.streamPosition.minus(seekRangeStart)
                            .plus(PingModules.nextTimeOffset())}"
                )
                acc.streamTime.streamPosition.minus(seekRangeStart)
                    .plus(PingModules.nextTimeOffset())
            } else {
                Timber.d(
                    "Current nextTime for Ping not invalid will return " +
                        "${pingOutput.pingData.nextTime}"
                )
                pingOutput.pingData.nextTime
            }
        }
        is PingModules.Message.Cached -> {
            when {
                pingOutput.keepNextTime -> acc.nextTime
                else -> pingOutput.result.nextTime
            }
        }
        is PingModules.Message.Idle -> PingModules.invalidTime()
        else -> acc.nextTime
    }

private fun shouldSendEvent(acc: ScanState): Boolean =
    acc.sendEvent

private fun mapToOutput(eventInfo: PingEventInfo, acc: ScanState, seekRangeStart: Duration2): PingModules.Message.Request {
    return buildOutput(acc, eventInfo, seekRangeStart)
}

/**
 * START always reports Instant2(0) and passes isContinueWatching. SEEK reports the landing
 * position minus seekRangeStart along with the seek's fromTime. Any other state is a scheduled
 * ping that carries nextTime with a null type.
 */
private fun buildOutput(scanState: ScanState, pingEventInfo: PingEventInfo, seekRangeStart: Duration2): PingModules.Message.Request {
    return when (scanState.type) {
        Type.SEEK -> {
            Request(
                Type.SEEK,
                scanState.streamTime.streamPosition - seekRangeStart,
                scanState.fromTime,
                pingEventInfo.urlTemplate,
                scanState.latestTimeline,
                false,
                scanState.streamTime, pingEventInfo
            )
        }
        Type.START -> {
            Request(
                Type.START,
                Instant2(0),
                null,
                pingEventInfo.urlTemplate,
                scanState.latestTimeline,
                pingEventInfo.isContinueWatching,
                scanState.streamTime, pingEventInfo
            )
        }
        else -> {
            Request(
                null,
                scanState.nextTime,
                null,
                pingEventInfo.urlTemplate,
                scanState.latestTimeline,
                false,
                scanState.streamTime, pingEventInfo
            )
        }
    }
}
