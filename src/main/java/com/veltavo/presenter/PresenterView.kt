package com.veltavo.presenter

import android.content.pm.ActivityInfo
import com.veltavo.playerview.PlayerViewAttributes
import com.veltavo.videoplayer.common.ads.AdsListener
import com.veltavo.videoplayer.common.core.FullscreenListener
import com.veltavo.videoplayer.common.core.FullscreenMode
import io.reactivex.Observable as t

/**
 * View side of the presenter: playback commands plus one observable stream per player event, most
 * carrying only PlayerEvent.Idle as a signal.
 */
interface PresenterView : FullscreenListener, AdsListener {
    fun stopPlayback()
    fun pausePlayback()
    fun restart()
    fun getFullscreenModeObservable(): t<FullscreenMode>
    fun getFullscreenButtonClickObservable(): t<FullscreenMode>
    /**
     * Defaults to sensor landscape so the device can rotate between both landscape directions when
     * entering fullscreen.
     */
    fun toggleFullscreen(orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
    fun isPlaying(): Boolean
    /**
     * The offset is added to the current position, unlike seekTo, which takes an absolute
     * position.
     */
    fun seekRelative(position: Long)
    fun observeLoadingEvents(): t<PlayerEvent.Idle>
    fun observeDurations(): t<Long>
    fun observeReadyEvents(): t<PlayerEvent.Idle>
    fun observeCompletion(): t<PlayerEvent.Idle>
    fun observeTimeouts(): t<PlayerEvent.Idle>
    fun observePlayEvents(): t<PlayerEvent.Idle>
    fun observePauseEvents(): t<PlayerEvent.Idle>
    fun observeReplayEvents(): t<PlayerEvent.Idle>
    fun observeSkipEvents(): t<PlayerEvent.Idle>
    /**
     * Emits the error text; observeErrorEvents signals the same kind of event without a payload.
     */
    fun observeErrors(): t<String>
    fun observeErrorEvents(): t<PlayerEvent.Idle>
    fun observeSeekEvents(): t<PlayerEvent.Idle>
    fun observeSeekComplete(): t<PlayerEvent.Idle>
    fun observeNextClicks(): t<PlayerEvent.Idle>
    fun observePlaybackEnd(): t<PlayerEvent.Idle>
    fun observeFullscreenState(): t<Boolean>
    fun observeFullscreenRequests(): t<PlayerEvent.Idle>
    fun observeAdEvents(): t<PlayerEvent.Idle>
    fun observeAdBreakEvents(): t<PlayerEvent.Idle>
    fun observeStateChanges(): t<PlayerEvent.Idle>
    fun observeCaptionEvents(): t<String>
    fun observeTitleChanges(): t<String>
    fun observeSubtitleChanges(): t<String>
    fun observeCastEvents(): t<PlayerEvent.Idle>
    fun observeBufferEvents(): t<PlayerEvent.Idle>
    fun observeBufferPositions(): t<Long>
    fun observePositionUpdates(): t<Long>
    fun observeVolumeEvents(): t<PlayerEvent.Idle>
    fun observeAudioTracks(): t<PlayerEvent.Idle>
    fun observeSubtitles(): t<String>
    fun observeQualityChanges(): t<PlayerEvent.Idle>
    fun observeCurrentTitle(): t<String>
    fun observeMediaUrls(): t<String>
    fun seekTo(position: Long)
    /**
     * Takes the position as a String, unlike seekTo.
     */
    fun setContentPosition(position: String)
    /**
     * Null when the view has no player controls.
     */
    fun getPlayerControls(): PlayerViewAttributes?
    fun onDestroy()
    /**
     * applySpeedFactor and setSpeedFactor both take an Int factor; their units are not fixed by
     * this interface.
     */
    fun applySpeedFactor(speedFactor: Int)
    fun hideOverlay()
    fun setSpeedFactor(speedFactor: Int)
    fun showControls()
    fun hideControls()
    fun observeMessages(): t<String>
    fun observeLabels(): t<String>
    fun initialize()
    fun release()
}
