package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Duration2

/*
 * The names GemiusHitTracker records its hits under, joined to the hit categories sent on the
 * wire (the _EC name each category carries).
 */

/** A play after a pause, a skip or a spot: "play". */
internal typealias ResumeHit = PlayHit

/** The first play of a stream or spot: "start". */
internal typealias FirstPlayHit = Start

/** Buffering while playback is active: "buffering". */
internal typealias BufferHit = Buffering

/** A spot or stream played to its end: "complete". */
internal typealias CompleteHit = Complete

/** A seek, from origin to the position it lands on: "seek". */
internal typealias StartEvent = Seek

/** Sent every continue interval while nothing else happens: "continue". */
internal typealias ContinueHit = Continue

/** A seek back to the very start stops the stream until it plays again: "stop". */
internal typealias SkipHit = Stop

/** Main content breaks off for a spot: "break". */
internal typealias MainEndHit = Break

/** The stream was interrupted by another one: "close". */
internal typealias InterruptHit = Close

internal fun Duration2.toMillis(): Long = millis
