/*
 * Totals the durations of an ExtendedTimeline's adIntervals, giving zero when there are none.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Duration2 as Duration

fun ExtendedTimeline.sumDuration(): Duration = this.adIntervals
    .fold(Duration(0L)) { total, interval -> total + interval.duration }
