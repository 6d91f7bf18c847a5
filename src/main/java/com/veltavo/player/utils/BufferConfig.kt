/*
 * Builds the ExoPlayer LoadControl from feature-config buffer sizes, using separate limits on one
 * device model. Each buffer getter reads the config again, so the LoadControl reflects the config
 * at the moment buildLoadControl is called.
 */
package com.veltavo.player.utils

import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl

import com.veltavo.player.featureconfig.FeatureConfigProvider

class BufferConfig {
    private val minBufferMs: Int
        get() {
            val bufferSizes = FeatureConfigProvider.getBufferSizes()
            // The AFTMM model uses the "small" limits; both branches default to 50 s.
            return when (isAftmmDevice()) {
                true -> bufferSizes.defaultSmallMinBufferMs ?: 50_000
                false -> bufferSizes.defaultMinBufferMs ?: 50_000
            }
        }

    /**
     * When neither limit is configured, min and max come out equal at 50 000 ms.
     */
    private val maxBufferMs: Int
        get() {
            val bufferSizes = FeatureConfigProvider.getBufferSizes()
            return when (isAftmmDevice()) {
                true -> bufferSizes.defaultSmallMaxBufferMs ?: 50_000
                false -> bufferSizes.defaultMaxBufferMs ?: 50_000
            }
        }

    fun buildLoadControl(): LoadControl {
        val featureConfig = FeatureConfigProvider
        // The custom flag uses media3's own default buffer durations and ignores all sizes below.
        return if (featureConfig.isCustomPlayerLoadControlEnabled()) {
            DefaultLoadControl.Builder().build()
        } else {
            // Without overrides this gives a 50 000 ms min and max buffer, 1000 ms before playback
            // starts and 2000 ms after a rebuffer.
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    minBufferMs,
                    maxBufferMs,
                    featureConfig.getBufferSizes().defaultBufferForPlaybackMs ?: 1000,
                    featureConfig.getBufferSizes().defaultBufferForPlaybackAfterRebufferMs ?: 2000
                )
                .build()
        }
    }

    /**
     * Compares Build.MODEL exactly and case-sensitively through DeviceInfo.
     */
    private fun isAftmmDevice() = DeviceInfo.model == "AFTMM"
}
