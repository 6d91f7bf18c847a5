/*
 * Reports a changed active range, capturing the playhead at construction through PlayheadEvent.
 */
package com.veltavo.player.common.events

import com.veltavo.player.common.models.timeline.Range

data class ActiveRangeChangeEvent(
    val range: Range,
    val atRangeStart: Boolean
) : PlayheadEvent()
