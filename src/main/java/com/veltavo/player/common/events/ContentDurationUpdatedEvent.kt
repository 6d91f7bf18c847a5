package com.veltavo.player.common.events

/**
 * Fires when the content duration has been updated.
 *
 * @property duration returns the content duration as a Long
 */
class ContentDurationUpdatedEvent(val duration: Long) : PlaybackEvent()
