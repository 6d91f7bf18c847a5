/*
 * Declares what a player exposes to the components around it: RxJava Observable streams for
 * playback state, tracks, overlays, ads and playlist progress, plus current-value properties and
 * commands. Consumers subscribe to the streams to follow changes and call the methods to act on
 * the player. Position getters take an inContentTime flag, so each caller says which time base it
 * wants. saveInstanceState and restoreInstanceState exchange Parcelable state built around a super
 * state, as Android view state is.
 */
package com.veltavo.videoplayer.common.core

import android.os.Parcelable
import com.veltavo.overlay.OverlayEvents
import com.veltavo.playerview.DiscoveryMediaPlayerView
import com.veltavo.playnext.PlayNextState
import com.veltavo.skipsection.Section
import com.veltavo.tracks.Track
import com.veltavo.videoplayer.common.ads.AdBreak
import com.veltavo.videoplayer.common.ads.event.PauseAdCallbackEvent
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.events.NextItemPlaybackEvent
import com.veltavo.videoplayer.common.mediasession.MediaSessionAction
import com.veltavo.videoplayer.common.plugin.ads.AdPluginEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import com.veltavo.videoplayer.common.events.PlayerEvent as PlayerStateEvent

/**
 * What a player offers to the overlays, plugins and views around it: its streams (playback
 * state, tracks, overlays, ads, play-next) and its playback and playlist controls.
 */
interface PlayerEvents {
    val playerEventStream: Observable<PlaybackState>
    val connectionStream: Observable<Boolean>
    val startUnitStream: Observable<Unit>
    val playerStateStream: Observable<VideoSize>
    val floatStream: Observable<Float>
    val playbackEventStream: Observable<PlayerEvent>
    val videoSizeStream: Observable<VideoSize>
    val aboutToEndStream: Observable<Boolean>
    /**
     * The stream types are the Section subtypes, so this stream can only carry intros and the next
     * one only recaps.
     */
    val skipStartStream: Observable<Section.Intro>
    val skipEndStream: Observable<Section.Recap>
    val overlayStream: Observable<SeekRequest>
    val mediaSessionStream: Observable<MediaSessionAction>
    val audioTrackStream: Observable<Track.AudioTrack>
    val captionEnabledStream: Observable<Boolean>
    val captionTrackStream: Observable<Track.CaptionTrack>
    /**
     * These streams carry TrackChange wrappers, while the three streams above carry the bare track
     * or flag values.
     */
    val audioTrackListStream: Observable<TrackChange<Track.AudioTrack>>
    val captionEnabledListStream: Observable<TrackChange<Boolean>>
    val captionTrackListStream: Observable<TrackChange<Track.CaptionTrack>>
    val overlayStateStream: Observable<OverlayEvents.OverlayStateEvent>
    val overlayVisibilityStream: Observable<OverlayEvents.OverlayVisibility>
    val adsStream: Observable<List<AdBreak>>
    val pluginStream: Observable<AdPluginEvent>
    val contentItemStream: Observable<MediaItem>
    val playNextStream: Observable<PlayNextState>
    val playNextContentStream: Observable<MediaItem>
    val playbackCompletedStream: Observable<NextItemPlaybackEvent>
    val eventStream: Observable<PlayerStateEvent>
    val primaryIntStream: Observable<Int>
    val secondaryIntStream: Observable<Int>
    val flagStream: Observable<Boolean>
    val castEventStream: Observable<PlayerStateChange>
    /**
     * Unlike the members above, this is a PublishSubject rather than an Observable, so a holder
     * can push pause-ad callback events into it as well as subscribe to it.
     */
    val adEventRelay: PublishSubject<PauseAdCallbackEvent>
    /**
     * These properties give current values when read, unlike the streams, which push values as
     * they change.
     */
    val playerFromApi: PlaybackState
    val playlistIndex: Int
    val playlistSize: Int
    /**
     * Nullable, matching the nullable argument of setPlayerView below.
     */
    val playerViewConfig: DiscoveryMediaPlayerView?

    fun getMediaItemAt(position: Int): MediaItem
    /**
     * getPlaybackPosition below takes the same flag.
     */
    fun getPlayerTimeFromApi(inContentTime: Boolean): Long
    fun isPlayerPlaying(): Boolean
    fun releasePlayer()
    fun resumePlayback()
    /**
     * The origin travels with the position, so an implementation can treat a seek by the viewer
     * differently from one the player makes itself.
     */
    fun seekWithInitiator(position: Long, seekInitiator: PlaybackOrigin)
    fun setPresenterFlag(presenterFlag: Boolean)
    fun setPlayerView(playerView: DiscoveryMediaPlayerView?)
    fun setVolume(value: Float)
    /**
     * Takes and returns nullable Parcelables, so a null state can be passed through.
     */
    fun restoreInstanceState(restoredState: Parcelable?): Parcelable?
    fun saveInstanceState(superState: Parcelable?): Parcelable?
    fun getPlaybackPosition(inContentTime: Boolean): Long
}
