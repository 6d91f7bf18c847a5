package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Instant2

/**
 * Only instances with shouldSeek true leave skipOnChapterEnd; the cap applies after the seek.
 */
internal data class SeekOnChapterEndState(
    val triggerTimeCapForSeek: Instant2?,
    val shouldSeek: Boolean,
    val positionToSeekTo: Instant2,
    val seekReason: SeekAction
)
