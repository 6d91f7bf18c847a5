package com.veltavo.luna.data.models

import java.io.Serializable
import java.util.Date

/**
 * A time window in which a video can be played; an open bound is null.
 */
data class PlayableWindow(
    val start: Date?,
    val end: Date?
) : Serializable
