package com.veltavo.player.utils

import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl

import com.veltavo.player.featureconfig.FeatureConfigProvider

class BufferConfig {
    /**
     * Read on every access, so config changes apply to the next load control built.
     */
    private val minBufferMs: Int
        get() {
            val bufferSizes = FeatureConfigProvider.bufferSizes
            // The AFTMM model has its own limits; both branches default to 50 s.
            return when (isAftmmDevice()) {
                true -> bufferSizes.aftmmMinBufferMs ?: 50_000
                false -> bufferSizes.minBufferMs ?: 50_000
            }
        }

    private val maxBufferMs: Int
        get() {
            val bufferSizes = FeatureConfigProvider.bufferSizes
            return when (isAftmmDevice()) {
                true -> bufferSizes.aftmmMaxBufferMs ?: 50_000
                false -> bufferSizes.maxBufferMs ?: 50_000
            }
        }

    fun buildLoadControl(): LoadControl {
        val featureConfig = FeatureConfigProvider
        // The custom flag swaps in TrackSelector.Builder and ignores all buffer sizes below.
        return if (featureConfig.isCustomPlayerLoadControlEnabled) {
            TrackSelector.Builder().build()
        } else {
            // Order is min then max, but max is passed first; with both at the 50 s default it
            // makes no difference.
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    maxBufferMs,
                    minBufferMs,
                    featureConfig.bufferSizes.bufferForPlaybackMs?.toInt() ?: 1000,
                    featureConfig.bufferSizes.bufferForPlaybackAfterRebufferMs?.toInt() ?: 2000
                )
                .build()
        }
    }

    private fun isAftmmDevice() = DeviceInfo.model == "AFTMM"
}
