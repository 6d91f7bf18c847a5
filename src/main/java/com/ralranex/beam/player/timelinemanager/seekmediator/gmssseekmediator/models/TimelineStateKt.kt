/*
 * Checks whether an ad-break index has been recorded as watched.
 */
package com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.models

internal fun TimelineState.isWatched(adBreakIndex: Int) = watchedAdBreakIndices.contains(adBreakIndex)
