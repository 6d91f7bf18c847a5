/*
 * Selects audio and caption tracks on the cast receiver by language. It keeps the latest track
 * lists published by the remote player event bus and resolves a requested id against them before
 * asking the interactor to switch. destroy ends both subscriptions.
 */
package com.veltavo.player.castsender

import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.utils.log.CLogger
import com.veltavo.player.tracks.Track
import com.veltavo.player.tracks.TrackSelectionCallback
import com.veltavo.player.tracks.toCastRole
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

public class CastTrackControls(
    private val castInteractor: CastInteractor,
    remotePlayerEventBus: RemotePlayerEventBus,
) : TrackSelectionCallback {
    private val compositeDisposable = CompositeDisposable()
    private var textTracks: List<Track.TextTrack> = emptyList()
    private var audioTracks: List<Track.AudioTrack> = emptyList()

    init {
        remotePlayerEventBus.castAvailableTextTracksObservable
            .subscribe {
                textTracks = it.availableTextTracks
            }
            .addTo(compositeDisposable)

        remotePlayerEventBus.castAvailableAudioTracksObservable
            .subscribe {
                audioTracks = it.availableAudioTracks
            }
            .addTo(compositeDisposable)
    }

    public fun destroy() {
        compositeDisposable.dispose()
    }

    override fun selectAudioTrack(id: String) {
        // The id is compared with the track language; an id with no matching track is ignored
        // without logging.
        val audioTrack = audioTracks.find { it.language == id } ?: return
        CLogger.d("Request for selecting cast audio track languageCode=${audioTrack.language} role=${audioTrack.role}")
        castInteractor.setAudioTrack(
            audioTrack.language,
            audioTrack.role.toCastRole(),
            audioTrack.additionalProperties
        )
    }

    override fun selectTextTrack(id: String?) {
        val textTrack = textTracks.find { it.language == id }
        // A null id falls through with no track, so captions are requested with a null language,
        // role NONE and empty data, while a non-null unknown id does nothing. Example: id "fr"
        // with only an "en" track returns here.
        if (textTrack == null && id != null) {
            return
        }
        val language = textTrack?.language
        val role = textTrack?.role?.toCastRole() ?: CastTrack.Role.NONE
        val additionalData = textTrack?.additionalProperties ?: emptyMap()
        CLogger.d("Request for selecting cast text track languageCode=$language role=$role")
        castInteractor.setCaptionTrack(
            language,
            role,
            additionalData
        )
    }
}
