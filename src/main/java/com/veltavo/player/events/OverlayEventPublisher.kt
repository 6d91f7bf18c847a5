package com.veltavo.player.events

/** The overlay event channel the overlay coordinator publishes to. */
typealias OverlayEventPublisher = EventHandler
