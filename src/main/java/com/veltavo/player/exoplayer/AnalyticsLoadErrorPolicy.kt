package com.veltavo.player.exoplayer

import java.io.EOFException
import java.io.IOException
import java.net.ProtocolException

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy

import com.veltavo.player.featureconfig.FeatureConfigProvider

/*
 * Treats EOF and protocol errors as eligible for fallback while media segment retry
 * is enabled, and reports concluded load tasks to the analytics listener.
 */
@UnstableApi
class AnalyticsLoadErrorPolicy(private val exoPlayerAnalyticsListener: BaseAnalyticsListener) : DefaultLoadErrorHandlingPolicy() {

    override fun isEligibleForFallback(exception: IOException): Boolean {
        // The extra fallback cases apply only while segment retry is enabled; otherwise the
        // default policy decides.
        return if (FeatureConfigProvider.isMediaSegmentRetryEnabled() &&
                (exception is EOFException || exception.cause is ProtocolException)) {
            true
        } else {
            super.isEligibleForFallback(exception)
        }
    }

    override fun onLoadTaskConcluded(loadTaskId: Long) {
        // Every concluded load task is forwarded by its ID to the analytics listener.
        exoPlayerAnalyticsListener.onLoadTaskConcluded(loadTaskId)
    }
}
