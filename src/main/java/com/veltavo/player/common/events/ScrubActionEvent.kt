/*
 * Carries the position that a scrub action moved to.
 */
package com.veltavo.player.common.events

data class ScrubActionEvent(val scrubbedPosition: Long) : PlaybackEvent()
