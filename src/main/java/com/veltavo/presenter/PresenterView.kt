/*
 * Declares the player's view side: commands for playback, seeking, speed, fullscreen, controls and
 * overlay, plus Rx Observable streams of player events. Most streams carry only PlayerEvent.Idle,
 * so subscribers learn that something happened but not its details. The rest carry a Long position
 * or duration, a String, or a Boolean fullscreen state. Because it extends FullscreenListener and
 * AdsListener, an implementer also receives those callbacks.
 */
package com.veltavo.presenter

import android.content.pm.ActivityInfo
import com.veltavo.playerview.PlayerViewAttributes
import com.veltavo.videoplayer.common.ads.AdsListener
import com.veltavo.videoplayer.common.core.FullscreenListener
import com.veltavo.videoplayer.common.core.FullscreenMode
import io.reactivex.Observable

interface PresenterView : FullscreenListener, AdsListener {
    fun stopPlayback()
    fun pausePlayback()
    fun restart()
    fun getFullscreenModeObservable(): Observable<FullscreenMode>
    fun getFullscreenButtonClickObservable(): Observable<FullscreenMode>
    /**
     * Defaults to sensor landscape, letting the sensor choose either landscape side when the
     * caller gives no orientation.
     */
    fun toggleFullscreen(orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
    fun isPlaying(): Boolean
    fun seekRelative(position: Long)
    fun observeLoadingEvents(): Observable<PlayerEvent.Idle>
    fun observeDurations(): Observable<Long>
    fun observeReadyEvents(): Observable<PlayerEvent.Idle>
    fun observeCompletion(): Observable<PlayerEvent.Idle>
    fun observeTimeouts(): Observable<PlayerEvent.Idle>
    fun observePlayEvents(): Observable<PlayerEvent.Idle>
    fun observePauseEvents(): Observable<PlayerEvent.Idle>
    fun observeReplayEvents(): Observable<PlayerEvent.Idle>
    fun observeSkipEvents(): Observable<PlayerEvent.Idle>
    fun observeErrors(): Observable<String>
    fun observeErrorEvents(): Observable<PlayerEvent.Idle>
    fun observeSeekEvents(): Observable<PlayerEvent.Idle>
    fun observeSeekComplete(): Observable<PlayerEvent.Idle>
    fun observeNextClicks(): Observable<PlayerEvent.Idle>
    fun observePlaybackEnd(): Observable<PlayerEvent.Idle>
    fun observeFullscreenState(): Observable<Boolean>
    fun observeFullscreenRequests(): Observable<PlayerEvent.Idle>
    fun observeAdEvents(): Observable<PlayerEvent.Idle>
    fun observeAdBreakEvents(): Observable<PlayerEvent.Idle>
    fun observeStateChanges(): Observable<PlayerEvent.Idle>
    fun observeCaptionEvents(): Observable<String>
    fun observeTitleChanges(): Observable<String>
    fun observeSubtitleChanges(): Observable<String>
    fun observeCastEvents(): Observable<PlayerEvent.Idle>
    fun observeBufferEvents(): Observable<PlayerEvent.Idle>
    fun observeBufferPositions(): Observable<Long>
    fun observePositionUpdates(): Observable<Long>
    fun observeVolumeEvents(): Observable<PlayerEvent.Idle>
    fun observeAudioTracks(): Observable<PlayerEvent.Idle>
    fun observeSubtitles(): Observable<String>
    fun observeQualityChanges(): Observable<PlayerEvent.Idle>
    fun observeCurrentTitle(): Observable<String>
    fun observeMediaUrls(): Observable<String>
    fun seekTo(position: Long)
    /**
     * Takes a String position, unlike the Long used by seekTo and seekRelative.
     */
    fun setContentPosition(position: String)
    /**
     * Nullable, so callers must handle a view that offers no player controls.
     */
    fun getPlayerControls(): PlayerViewAttributes?
    fun onDestroy()
    fun applySpeedFactor(speedFactor: Int)
    fun hideOverlay()
    fun setSpeedFactor(speedFactor: Int)
    fun showControls()
    fun hideControls()
    fun observeMessages(): Observable<String>
    fun observeLabels(): Observable<String>
    fun initialize()
    fun release()
}
