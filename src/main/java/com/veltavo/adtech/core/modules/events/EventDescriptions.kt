/*
 * Builds one-line, pipe-separated log strings for ad break, ad, chapter and stream-time events,
 * reading timing from each event's time position and trigger time.
 */
package com.veltavo.adtech.core.modules.events

fun describeAdBreakEvent(event: AdBreakEvent): String {
    return "${event.name} | AdBreak: ${event.adBreak.positionName} | Id: ${event.adBreak.id} | Duration: ${event.adBreak.duration} | (sp/tt) ${event.time.streamPosition}/${event.triggerTime}"
}

fun describeAdEvent(event: AdEvent): String {
    // The ad index is zero-based, so increment makes it one-based: index 0 in a three-ad break
    // prints as 1 of 3.
    return "${event.name} | Ad: ${event.adIndexInBreak.increment()} of ${event.adBreak.ads.size} | Id: ${event.ad.adId} | Duration: ${event.ad.duration} | AdBreak: ${event.adBreak.id} | (sp/tt) ${event.time.streamPosition}/${event.triggerTime}"
}

fun describeChapterEvent(event: ChapterEvent): String {
    return "${event.name} | Chapter: ${event.chapterIndex} | Duration: ${event.duration}"
}

fun describeStreamTime(eventName: String, event: StreamEventInfo): String {
    return "$eventName | StreamTime: ${event.time.streamPosition} | ContentTime: ${event.time.contentPosition}"
}

fun Int.increment(): Int {
    return this + 1
}
