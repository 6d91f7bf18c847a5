/*
 * Contract for the shared core module. It exposes streams of sessions, video config, timeline,
 * output and module events, plus a leeway value alongside a BehaviorSubject that replays its
 * latest Duration to new subscribers.
 */
package com.veltavo.adtech.core.modules

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.core.models.TimedMetadata
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.timeline.Timeline
import com.veltavo.adtech.core.modules.events.BaseEvent
import io.reactivex.Observable

interface CoreModule {
    val leewaySubject: io.reactivex.subjects.BehaviorSubject<Duration>
    val sessions: Observable<List<TimedMetadata>>
    val config: Observable<VideoMetadata>
    val timeline: Observable<Timeline>
    val outputEvents: Observable<Any>
    val leeway: Duration
    val moduleEvents: Observable<BaseEvent>
}
