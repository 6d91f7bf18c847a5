package com.ralranex.beam.player.timelinemanager.common.core

/**
 * The name part of the timeline code uses for [Duration].
 */
typealias Duration2 = Duration
