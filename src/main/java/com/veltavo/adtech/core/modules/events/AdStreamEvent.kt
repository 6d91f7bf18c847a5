/*
 * Pairs stream timing from StreamEventInfo with the player's current ad position.
 */
package com.veltavo.adtech.core.modules.events

interface AdStreamEvent : StreamEventInfo {
    val adPosition: AdPosition
}
