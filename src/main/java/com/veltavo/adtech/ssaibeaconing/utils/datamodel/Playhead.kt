package com.veltavo.adtech.ssaibeaconing.utils.datamodel

import com.veltavo.adtech.common.Instant2

/**
 * Data Class providing the required values of
 * the media being played by the Ssai client-side player.
 *
 * @property contentPosition Content playhead position
 * @property streamBreakStartPosition The playhead position at which an adbreak will begin
 * @property streamPosition Whole stream playhead position
 * @property streamAdStartPosition The playhead position at which the ad will begin
 */
data class Playhead(
    val contentPosition: Instant2,
    val streamBreakStartPosition: Instant2,
    val streamPosition: Instant2,
    val streamAdStartPosition: Instant2
)
