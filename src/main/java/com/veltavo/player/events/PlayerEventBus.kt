package com.veltavo.player.events

import com.veltavo.player.common.events.PlayerEvents

/**
 * Convenience interface to combine [PlayerEvents] and [EventPublisher]
 */
interface PlayerEventBus : PlayerEvents, EventPublisher
