/*
 * Wraps one media3 TextRenderer and meets the Renderer interface by passing every call and every
 * state query straight to it. The wrapper keeps no state of its own. Position, stream, readiness
 * and lifecycle state all come from the delegate. A subclass that overrides a lifecycle call such
 * as start or disable without calling super therefore leaves the delegate's state behind what the
 * player expects. Each override here is still open in Kotlin, which is what lets a subclass
 * replace a single call.
 */
package com.veltavo.player.exoplayer.textrenderer

import android.os.Looper
import androidx.media3.common.Format
import androidx.media3.common.Timeline
import androidx.media3.common.util.Clock
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.MediaClock
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.RendererConfiguration
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SampleStream
import androidx.media3.exoplayer.text.SubtitleDecoderFactory
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer

/**
 * An extensible text renderer: media3's TextRenderer is final, so this class forwards every
 * [Renderer] call to one and lets subclasses wrap single calls (e.g. catch exceptions thrown by
 * [render]).
 */
@UnstableApi
open class BaseTextRenderer(
    output: TextOutput,
    outputLooper: Looper?,
    decoderFactory: SubtitleDecoderFactory = SubtitleDecoderFactory.DEFAULT,
) : Renderer {

    /**
     * Built once from the constructor arguments and used for the renderer's whole life. The output
     * given here is where the delegate sends the cues it decodes.
     */
    private val delegate = TextRenderer(output, outputLooper, decoderFactory)

    /** See [TextRenderer.experimentalSetLegacyDecodingEnabled]. */
    fun experimentalSetLegacyDecodingEnabled(legacyDecodingEnabled: Boolean) {
        // This is not an override, so it is final and subclasses cannot intercept it; the flag
        // goes to the delegate unchanged.
        delegate.experimentalSetLegacyDecodingEnabled(legacyDecodingEnabled)
    }

    /**
     * Player messages reach the delegate as they arrive, so every message type it handles also
     * works through this wrapper.
     */
    override fun handleMessage(messageType: Int, message: Any?) = delegate.handleMessage(messageType, message)
    override fun getName(): String = delegate.name
    override fun getTrackType(): Int = delegate.trackType
    override fun getCapabilities(): RendererCapabilities = delegate.capabilities
    override fun init(index: Int, playerId: PlayerId, clock: Clock) = delegate.init(index, playerId, clock)
    override fun getMediaClock(): MediaClock? = delegate.mediaClock
    /**
     * Reports the delegate's state rather than a field of this class, so it advances only when the
     * delegate's own lifecycle methods run.
     */
    override fun getState(): Int = delegate.state

    /**
     * All nine arguments are passed on in the order they were received.
     */
    override fun enable(
        configuration: RendererConfiguration,
        formats: Array<out Format>,
        stream: SampleStream,
        positionUs: Long,
        joining: Boolean,
        mayRenderStartOfStream: Boolean,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId,
    ) = delegate.enable(
        configuration, formats, stream, positionUs, joining, mayRenderStartOfStream, startPositionUs,
        offsetUs, mediaPeriodId
    )

    override fun start() = delegate.start()

    override fun replaceStream(
        formats: Array<out Format>,
        stream: SampleStream,
        startPositionUs: Long,
        offsetUs: Long,
        mediaPeriodId: MediaSource.MediaPeriodId,
    ) = delegate.replaceStream(formats, stream, startPositionUs, offsetUs, mediaPeriodId)

    override fun getStream(): SampleStream? = delegate.stream
    override fun hasReadStreamToEnd(): Boolean = delegate.hasReadStreamToEnd()
    override fun getReadingPositionUs(): Long = delegate.readingPositionUs
    override fun getDurationToProgressUs(positionUs: Long, elapsedRealtimeUs: Long): Long =
        delegate.getDurationToProgressUs(positionUs, elapsedRealtimeUs)
    override fun setCurrentStreamFinal() = delegate.setCurrentStreamFinal()
    override fun isCurrentStreamFinal(): Boolean = delegate.isCurrentStreamFinal
    override fun maybeThrowStreamError() = delegate.maybeThrowStreamError()
    override fun resetPosition(positionUs: Long) = delegate.resetPosition(positionUs)
    override fun setPlaybackSpeed(currentPlaybackSpeed: Float, targetPlaybackSpeed: Float) =
        delegate.setPlaybackSpeed(currentPlaybackSpeed, targetPlaybackSpeed)
    override fun enableMayRenderStartOfStream() = delegate.enableMayRenderStartOfStream()
    override fun setTimeline(timeline: Timeline) = delegate.setTimeline(timeline)
    /**
     * Without an override, any exception the delegate throws here reaches the player as it is.
     */
    override fun render(positionUs: Long, elapsedRealtimeUs: Long) = delegate.render(positionUs, elapsedRealtimeUs)
    override fun isReady(): Boolean = delegate.isReady
    override fun isEnded(): Boolean = delegate.isEnded
    override fun stop() = delegate.stop()
    override fun disable() = delegate.disable()
    override fun reset() = delegate.reset()
    override fun release() = delegate.release()
}
