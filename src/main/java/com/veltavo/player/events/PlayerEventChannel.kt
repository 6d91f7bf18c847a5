package com.veltavo.player.events

import com.veltavo.player.common.events.OverlayEventsProvider

/**
 * Bidirectional channel for sending and receiving player events.
 */
interface PlayerEventChannel : OverlayEventsProvider, EventHandler
