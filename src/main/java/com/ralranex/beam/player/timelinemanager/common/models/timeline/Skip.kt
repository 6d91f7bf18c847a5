/*
 * Holds one skippable stretch of a stream: where it starts, how long it lasts, and two text tags.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

data class Skip(val startTimeMs: StreamTime, val durationMs: Duration2, val label: String, val secondaryType: String)
