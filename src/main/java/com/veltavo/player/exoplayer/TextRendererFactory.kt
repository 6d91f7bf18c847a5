package com.veltavo.player.exoplayer

import android.os.Looper
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider

/**
 * Chooses between the error-reporting text renderer and the stock media3 TextRenderer for one
 * piece of content.
 */
object TextRendererFactory {

    fun createTextRenderer(
        output: TextOutput,
        outputLooper: Looper,
        eventPublisher: EventPublisher,
        contentMetadata: ContentMetadata
    ): Renderer {
        // Both branches call Q(true), so the two renderers differ only in class and not in that
        // setting.
        val textRenderer = if (shouldUseSuppressingTextRenderer(contentMetadata)) {
            ErrorReportingTextRenderer(output, outputLooper, eventPublisher = eventPublisher).apply {
                Q(true)
            }
        } else {
            TextRenderer(output, outputLooper).apply {
                Q(true)
            }
        }

        return textRenderer
    }

    /**
     * Returns true when the content's stream type (LIVE or VOD) is listed in the config, or when
     * its id is listed. An empty config always gives false.
     */
    fun shouldUseSuppressingTextRenderer(metadata: ContentMetadata): Boolean {
        val exceptionConfig = FeatureConfigProvider.getTextRendererException()
        val contentTypeFlag =
            if (metadata.initialStreamMode.isLiveContent) {
                // Matching is exact and case sensitive, so the config must hold "LIVE" or "VOD"
                // exactly.
                exceptionConfig.streamTypes.contains("LIVE")
            } else {
                exceptionConfig.streamTypes.contains("VOD")
            }
        val isContentAffected = exceptionConfig.contentIds.contains(metadata.id)
        return contentTypeFlag || isContentAffected
    }
}
