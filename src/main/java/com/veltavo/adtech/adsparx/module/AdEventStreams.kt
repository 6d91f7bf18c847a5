/*
 * Turns a raw module event stream into two merged branches. Errors are deduplicated by their
 * message data. Ad events are narrowed to START and END, then a running scan keeps whichever event
 * supersedes the latest one, and repeats are suppressed.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.adsparx.models.AdEvent
import com.veltavo.adtech.adsparx.models.AdEvent.AdEventType
import com.veltavo.adtech.adsparx.module.ModuleEvent.Error
import com.veltavo.adtech.adsparx.module.ModuleEvent.MessageData
import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.compareTimes
import com.veltavo.adtech.common.isSameTime
import com.veltavo.adtech.common.timeOf
import io.reactivex.Observable

/**
 * Seed for the scan: its zero time lets a later event replace it, and skip(1) keeps the seed
 * itself out of the output.
 */
private val EMPTY_EVENT = MessageData(data = AdEvent("empty-event", time = timeOf(0L), type = AdEventType.START, duration = Duration2(0), AdUrl(""), emptyList(), null))

fun Observable<ModuleEvent>.mergeEvents(): Observable<ModuleEvent> {
    // Each messageDataString passes only once for the stream's lifetime, so a later error with the
    // same string is dropped.
    val filteredErrors = this
        .ofType(Error::class.java)
        .distinct { it.messageDataString }

    val messageDataEvents = this
        .ofType(MessageData::class.java)
        .filter {
            when (it.data.type) {
                AdEventType.START, AdEventType.END -> true
                else -> false
            }
        }
        .scan(EMPTY_EVENT) { mostRecent, current ->
            when {
                // For example, START id A at time 10 replaces the seed at 0. An END for A also at
                // 10 is then kept by the same-id rule below.
                compareTimes(current.data.time, mostRecent.data.time) > 0 -> current
                // if the current event is a start event and most recent was an end event then use the current
                isSameTime(current.data.time, mostRecent.data.time) &&
                    current.data.type == AdEventType.START && mostRecent.data.type == AdEventType.END -> current
                // Any event not chosen by a rule re-emits mostRecent, and distinctUntilChanged
                // then drops that repeat.
                mostRecent.data.type == AdEventType.START && current.data.type == AdEventType.END && current.data.id == mostRecent.data.id -> current
                else -> mostRecent
            }
        }
        .skip(1)
        .distinctUntilChanged()

    return Observable.merge(
        filteredErrors,
        messageDataEvents
    )
}
