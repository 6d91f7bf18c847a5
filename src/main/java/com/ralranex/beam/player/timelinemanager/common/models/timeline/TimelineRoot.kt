package com.ralranex.beam.player.timelinemanager.common.models.timeline

/**
 * The name part of the timeline code uses for the root of a timeline, [TimelineGroup].
 */
typealias TimelineRoot = TimelineGroup
