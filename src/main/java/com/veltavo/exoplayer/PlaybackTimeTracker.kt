/*
 * Estimates the current playback position of an ExoPlayer session, and treats a session as live
 * when the content model says so. For live content it adds the wall-clock time elapsed since the
 * last sync to the player position captured at that sync. A sync happens once, on the first
 * Started state after subscribeToPlayerReady is called. Until then, and for content that is not
 * live, it falls back to the player duration minus the manifest duration.
 */
package com.veltavo.exoplayer

import com.veltavo.manifest.metadata.ManifestMetadataReader
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.core.PlaybackState
import com.google.android.exoplayer2.ExoPlayer
import io.reactivex.Observable
import java.util.Calendar

/**
 * This class keeps track of time for LIVE ExoPlayer session 
 * 
 * @param playerStateObservable The observable which gives us a [PlaybackState] from the player
 * @param calendar An instance of [Calendar] used to read the current time
 */
class PlaybackTimeTracker(private val playerStateObservable: Observable<PlaybackState>, 
                          private val calendar: Calendar) {
    
    private var lastPlayerPosition: Long = 0
    private var lastSyncTime: Long = 0

    var player: ExoPlayer? = null

    var contentModel = MediaItem()

    /**
     * Evaluated once, on the first isLive call, so later changes to contentModel do not affect the
     * result.
     */
    private val isLiveLazy = lazy { contentModel.contentModel?.isLive() == true }

    fun currentTimeMillis() = calendar.timeInMillis

    fun getAdjustedPosition(): Long {
        val player = player ?: return 0
        
        return if (isLive() && lastSyncTime > 0L) {
            val timePassedSinceLastSync = currentTimeMillis() - lastSyncTime
            
            lastPlayerPosition + timePassedSinceLastSync
        } else {
            // For example, a duration of 5000 ms and a manifest duration of 3000 ms give 2000 ms;
            // with no manifest the base is 0, and negative results become 0.
            val baseVideoTime = getManifestDuration(player)
            val duration = player.duration
            
            (duration - baseVideoTime).coerceAtLeast(0)
        }
    }

    fun getManifestDuration(player: ExoPlayer): Long = player.currentManifest?.run {
        ManifestMetadataReader(this).duration()
    } ?: 0

    fun isLive(): Boolean = isLiveLazy.value
    
    fun subscribeToPlayerReady() = playerStateObservable
        .filter { it is PlaybackState.Started }
        .firstOrError()
        .subscribe({ _ ->
            player?.also { player -> lastPlayerPosition = player.currentPosition }
            // The sync time is set even when player is null, so the live estimate then counts from
            // position 0.
            lastSyncTime = currentTimeMillis()
        }, { _ -> })
}
