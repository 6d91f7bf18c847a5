/*
 * Relays ExoPlayer video size changes as the app's own VideoSize values through a publish subject,
 * so subscribers see only changes made after they subscribe.
 */
package com.veltavo.exoplayer

import com.veltavo.videoplayer.common.core.VideoSize
import com.google.android.exoplayer2.Player
import io.reactivex.Observable
import com.google.android.exoplayer2.video.VideoSize as ExoVideoSize

class PlayerEventListener : Player.Listener {

    private val videoSizeSubject = io.reactivex.subjects.PublishSubject.create<VideoSize>()

    val videoSizeObservable: Observable<VideoSize> = videoSizeSubject

    override fun onVideoSizeChanged(videoSize: ExoVideoSize) {
        videoSizeSubject.onNext(VideoSize(videoSize.width, videoSize.height))
    }
}
