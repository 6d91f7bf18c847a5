package com.ralranex.beam.player.timelinemanager.core.seekmediator.models

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

/**
 * Parameters describing a seek request for ad-break skipping.
 */
data class SeekRequest(
    val seekStartPositionMs: StreamTime,
    val seekDestinationPositionMs: StreamTime)
