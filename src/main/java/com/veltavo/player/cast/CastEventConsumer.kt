/*
 * Declares the cast streams a consumer can subscribe to: remote player events, available and
 * selected audio and text tracks, and session state changes.
 */
package com.veltavo.player.cast

import io.reactivex.Observable

interface CastEventConsumer {
    val castRemotePlayerEventObservable: Observable<CastRemotePlayerEvent>
    val castAvailableAudioTracksObservable: Observable<CastAvailableAudioTracksChangeEvent>
    val castAvailableTextTracksObservable: Observable<CastAvailableTextTracksChangeEvent>
    val castSelectedAudioTrackObservable: Observable<CastSelectedAudioTrackChangeEvent>
    val castSelectedTextTrackObservable: Observable<CastSelectedTextTrackChangeEvent>
    val sessionStateObservable: Observable<SessionStateEvent>
}
