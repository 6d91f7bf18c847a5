/*
 * Cast session lifecycle stages as data-free classes, compared by identity because they are not
 * data classes.
 */
package com.veltavo.player.common.events

sealed class CastSessionStateEvent : PlaybackEvent() {
    class CastSessionStartingEvent : CastSessionStateEvent()
    class CastSessionStartedEvent : CastSessionStateEvent()
    class CastSessionEndingEvent : CastSessionStateEvent()
    class CastSessionEndedEvent : CastSessionStateEvent()
}
