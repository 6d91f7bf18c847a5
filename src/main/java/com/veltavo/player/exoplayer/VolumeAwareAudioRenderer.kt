/*
 * An audio renderer that remembers the last volume sent by MSG_SET_VOLUME and applies it to its
 * audio sink each time it starts, and builds decoder errors as DecoderFailureException.
 * handleMessage fills volume; onStarted reads it.
 */
package com.veltavo.player.exoplayer

import android.content.Context
import android.os.Handler

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

import com.veltavo.player.errors.DecoderFailureException

@UnstableApi
class VolumeAwareAudioRenderer(
        context: Context,
        codecAdapterFactory: MediaCodecAdapter.Factory,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        handler: Handler?,
        audioListener: AudioRendererEventListener?,
        private val audioSink: AudioSink
) : MediaCodecAudioRenderer(
        context,
        codecAdapterFactory,
        mediaCodecSelector,
        enableDecoderFallback,
        handler,
        audioListener,
        audioSink) {

    /**
     * Full volume until the first volume message.
     */
    private var volume: Float = 1f

    override fun onStarted() {
        // The sink is set to full volume for the base start, then to the stored value: with volume
        // 0.3 the sink ends at 0.3.
        audioSink.setVolume(1f)
        super.onStarted()
        audioSink.setVolume(volume)
    }

    /**
     * Decoder exceptions made by the base carry the same cause and codec info, which may be null.
     */
    override fun createDecoderException(
            cause: Throwable,
            codecInfo: MediaCodecInfo?
    ): MediaCodecDecoderException = DecoderFailureException(cause, codecInfo)

    @Throws(ExoPlaybackException::class)
    override fun handleMessage(messageType: Int, message: Any?) {
        // If the base handler throws, the stored volume keeps its previous value.
        super.handleMessage(messageType, message)

        if (messageType == Renderer.MSG_SET_VOLUME) {
            // Runs after the base handler, and only for volume messages; it stores the value so
            // onStarted() can apply it again.
            volume = message as Float
        }
    }
}
