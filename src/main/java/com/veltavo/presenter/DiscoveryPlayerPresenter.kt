/*
 * An interface only; the behaviour lives in its implementations. It groups the presenter's outputs
 * into several kinds of stream. Signal streams of PlayerEvent.Idle carry no data and only mark
 * that something happened. String streams carry display text, Long streams carry numeric
 * positions, and fullscreen streams carry FullscreenMode. The methods are commands a view or
 * wrapper forwards. It extends FullscreenListener, which is how setFullscreenMode reaches it from
 * PresenterViewImpl.
 */
package com.veltavo.presenter

import com.veltavo.playerview.PlayerViewAttributes
import com.veltavo.videoplayer.common.ads.event.InteractiveAdCallbackEvent
import com.veltavo.videoplayer.common.core.FullscreenListener
import com.veltavo.videoplayer.common.core.FullscreenMode
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The player view's presenter: control, label, seek bar and fullscreen streams derived from the
 * player state, and the user actions the view forwards. Signal streams carry [PlayerEvent.Idle].
 */
interface DiscoveryPlayerPresenter : FullscreenListener {
    /**
     * PresenterViewImpl returns this from getPlayerControls.
     */
    val config: PlayerViewAttributes

    /**
     * Most of these come in pairs such as show and hide, or enable and disable. PresenterViewImpl
     * reports hideControlsEvent as its observeTimeouts stream.
     */
    val showControlsEvent: Observable<PlayerEvent.Idle>
    val hideControlsEvent: Observable<PlayerEvent.Idle>
    val playEvents: Observable<PlayerEvent.Idle>
    val pauseEvents: Observable<PlayerEvent.Idle>
    val resumeEvents: Observable<PlayerEvent.Idle>
    val stopEvents: Observable<PlayerEvent.Idle>
    val rwdEnableEvent: Observable<PlayerEvent.Idle>
    val rwdDisableEvent: Observable<PlayerEvent.Idle>
    val ffwdEnableEvent: Observable<PlayerEvent.Idle>
    val ffwdDisableEvent: Observable<PlayerEvent.Idle>
    val enablePlayerUISetupForVOD: Observable<PlayerEvent.Idle>
    val enablePlayerUISetupForStartoverLive: Observable<PlayerEvent.Idle>
    val enablePlayerUISetupForSimulcastLive: Observable<PlayerEvent.Idle>
    val showLiveLabelEvent: Observable<PlayerEvent.Idle>
    val showOnNowLabelEvent: Observable<PlayerEvent.Idle>
    val showLiveRewoundEvent: Observable<PlayerEvent.Idle>
    val showOnNowRewoundEvent: Observable<PlayerEvent.Idle>
    val hidePlayPauseOnSimulcastEvent: Observable<PlayerEvent.Idle>
    val pauseControlsEvents: Observable<PlayerEvent.Idle>
    val controlsShownEvents: Observable<PlayerEvent.Idle>
    val showControlsPersistentEvents: Observable<PlayerEvent.Idle>
    val showControlsWithTimeoutEvents: Observable<PlayerEvent.Idle>

    /**
     * Text ready for display. PresenterViewImpl uses playPositionObservable as observeLabels, and
     * the title and subtitle streams for two observers each.
     */
    val durationObservable: Observable<String>
    val playPositionObservable: Observable<String>
    val liveOffsetObservable: Observable<String>
    val titleObservable: Observable<String>
    val subTitleObservable: Observable<String>
    val seasonEpisodeObservable: Observable<String>
    val adMarkerPosObservable: Observable<String>

    /**
     * The numeric counterparts of the labels, forwarded by PresenterViewImpl as durations,
     * position updates and buffer positions.
     */
    val durationMsObservable: Observable<Long>
    val playPositionMsObservable: Observable<Long>
    val bufferedPositionMsObservable: Observable<Long>

    /**
     * Exposed as a subject, so holders can both emit and subscribe. PresenterViewImpl maps each
     * item to Idle for observeAdEvents.
     */
    val interactiveAdCallbackSubject: PublishSubject<InteractiveAdCallbackEvent>
    val hidePlayPauseForInteractiveAdsObservable: Observable<Boolean>
    /**
     * Both streams carry FullscreenMode. PresenterViewImpl derives a Boolean state from the first
     * and bare request signals from the second.
     */
    val fullscreenModeObservable: Observable<FullscreenMode>
    val fullscreenButtonClickObservable: Observable<FullscreenMode>

    fun isPlaying(): Boolean
    fun initialize()
    fun release()
    fun restart()
    fun hideOverlay()
    fun showControls()
    fun stopPlayback()
    fun onDestroy()
    /**
     * Both speed methods take an Int factor; how each affects playback is up to the
     * implementation.
     */
    fun setSpeedFactor(speedFactor: Int)
    fun applySpeedFactor(speedFactor: Int)
    fun seekRelative(position: Long)
    fun seekTo(position: Long)
    fun setOrientation(orientation: Int)
    fun setContentPosition(position: String)
    fun setupPlayerView()
}
