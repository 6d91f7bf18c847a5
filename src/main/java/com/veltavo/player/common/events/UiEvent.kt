package com.veltavo.player.common.events

/**
 * Parent class for all events relating to user interaction with the UI.
 */
open class UiEvent : PlaybackEvent()
