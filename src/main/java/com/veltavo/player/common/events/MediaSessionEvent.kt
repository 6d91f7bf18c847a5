package com.veltavo.player.common.events

/**
 * Playback commands that come from the media session (play, pause, seek, next, ...); the event
 * bus routes them to the media-session event stream.
 */
sealed class MediaSessionEvent : PlaybackEvent()
