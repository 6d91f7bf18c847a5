/*
 * Declares the content chapter event schema: playback attributes plus the chapter's index and
 * duration, and an action sent as its string value.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes

import com.veltavo.adtech.common.Duration2

/**
 * A content chapter starting, completing or being skipped.
 */
interface PlaybackStartEvent : PlaybackAttributes {
    val action: Action
    val chapterIndex: Int
    val chapterDuration: Duration2

    enum class Action(val value: String) {
        START("start"),
        COMPLETE("complete"),
        SKIP("skip")
    }
}
