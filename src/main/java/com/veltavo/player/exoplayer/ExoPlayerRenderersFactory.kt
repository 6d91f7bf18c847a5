/*
 * Builds ExoPlayer's renderer list with one custom renderer per track type:
 * VolumeAwareAudioRenderer for audio, whichever renderer TextRendererFactory picks for text, and
 * DolbyVisionVideoRenderer for video. The audio and video renderers take the codec adapter factory
 * from the base class, so the asynchronous-queueing choice made in the init block carries into
 * both. The event publisher and content metadata given at construction are passed on to the
 * text-renderer choice.
 */
package com.veltavo.player.exoplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.veltavo.player.capabilities.CapabilityResolver
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.log.PsdkLogger

class ExoPlayerRenderersFactory(
    context: Context,
    deviceMediaCapabilitiesProvider: CapabilityResolver,
    val eventPublisher: EventPublisher,
    val contentMetadata: ContentMetadata,
) : DefaultRenderersFactory(context) {

    /**
     * Held as a property so that buildVideoRenderers can hand it to the video renderer.
     */
    val deviceCapabilities: CapabilityResolver = deviceMediaCapabilitiesProvider

    /**
     * This runs in the constructor, before ExoPlayer asks for any renderers, so the forced
     * queueing mode is already set when the build methods call getCodecAdapterFactory.
     */
    init {
        if (FeatureConfigProvider.isExoPlayerAsyncQueueEnabled()) {
            forceEnableMediaCodecAsynchronousQueueing()
            PsdkLogger.debug("ExoPlayerAsyncQueueing flag = ON - enabling Asynchronous Queueing in ExoPlayerRenderersFactory")
        } else {
            PsdkLogger.debug("ExoPlayerAsyncQueueing flag = OFF")
        }
    }
    /**
     * Each build override replaces the default list for its track type with a single renderer and
     * does not call the base class. extensionRendererMode is ignored, so no extension decoders are
     * added.
     */
    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>
    ) {
        lateinit var audioRenderer: Renderer

        val codecAdapterFactory = getCodecAdapterFactory()

        audioRenderer = VolumeAwareAudioRenderer(
            context,
            codecAdapterFactory,
            mediaCodecSelector,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            audioSink
        )
        out.add(audioRenderer)
    }

    override fun buildTextRenderers(
                context: Context,
                output: TextOutput,
                outputLooper: Looper,
                extensionRendererMode: Int,
                out: java.util.ArrayList<Renderer>) {
        val textRenderer = TextRendererFactory.createTextRenderer(output, outputLooper, eventPublisher, contentMetadata)
        // The check is true only when the config chose the error-reporting subclass.
        PsdkLogger.debug("Using exception suppressing text renderer: ${textRenderer is ErrorReportingTextRenderer}")

        out.add(textRenderer)
    }

    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: java.util.ArrayList<Renderer>
    ) {
        val codecAdapterFactory = getCodecAdapterFactory()
        out.add(
            DolbyVisionVideoRenderer(
                context, codecAdapterFactory, mediaCodecSelector, allowedVideoJoiningTimeMs, enableDecoderFallback, eventHandler, eventListener, 50, deviceCapabilities
            )
        )
    }
}
