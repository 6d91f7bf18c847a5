package com.veltavo.player.common.events

/** The UI event channel the overlay coordinator publishes to (the player's event listener). */
typealias UIEventPublisher = PlayerEventListener
