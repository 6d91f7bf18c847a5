/*
 * Builds a StreamingAnalytics set up with the configured player name and with the app version as
 * the player version. The project id is set only when one is configured.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.comscore.ComscoreMetadata

fun createStreamingAnalytics(config: ComscoreMetadata): StreamingAnalytics {
    return StreamingAnalytics().apply {
        config.projectId?.let { this.setProjectId(it) }
        this.setMediaPlayerName(config.playerName)
        this.setMediaPlayerVersion(config.appVersion)
    }
}
