package com.veltavo.player.cast

import io.reactivex.Observable as t

/**
 * Each stream exposes one kind of cast event for subscribers.
 */
interface CastEventConsumer {
    val castRemotePlayerEventObservable: t<CastRemotePlayerEvent>
    val castAvailableAudioTracksObservable: t<CastAvailableAudioTracksChangeEvent>
    val castAvailableTextTracksObservable: t<CastAvailableTextTracksChangeEvent>
    val castSelectedAudioTrackObservable: t<CastSelectedAudioTrackChangeEvent>
    val castSelectedTextTrackObservable: t<CastSelectedTextTrackChangeEvent>
    val sessionStateObservable: t<SessionStateEvent>
}
