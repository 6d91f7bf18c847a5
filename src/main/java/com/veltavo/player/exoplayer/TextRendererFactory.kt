/*
 * Picks the text renderer for a piece of content. The error-reporting subclass is used when the
 * feature config's text-renderer exception lists either the content's stream type or its id;
 * otherwise the stock Media3 TextRenderer is used.
 */
package com.veltavo.player.exoplayer

import android.os.Looper
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider

object TextRendererFactory {

    fun createTextRenderer(
        output: TextOutput,
        outputLooper: Looper,
        eventPublisher: EventPublisher,
        contentMetadata: ContentMetadata
    ): Renderer {
        // Both renderers use legacy (in-renderer) subtitle decoding, matching the media sources,
        // which turn off parsing subtitles during extraction; they differ only in class.
        val textRenderer = if (shouldUseSuppressingTextRenderer(contentMetadata)) {
            ErrorReportingTextRenderer(output, outputLooper, eventPublisher = eventPublisher).apply {
                experimentalSetLegacyDecodingEnabled(true)
            }
        } else {
            TextRenderer(output, outputLooper).apply {
                experimentalSetLegacyDecodingEnabled(true)
            }
        }

        return textRenderer
    }

    /**
     * Either match is enough. The first is a stream-type entry, "LIVE" or "VOD", chosen by
     * isLiveContent on the initial stream mode. The second is the content id appearing in
     * suppressForContentIds. For example, a VOD item whose id is listed returns true even when
     * only "LIVE" is in the type list. String matching is case-sensitive.
     */
    fun shouldUseSuppressingTextRenderer(metadata: ContentMetadata): Boolean {
        val exceptionConfig = FeatureConfigProvider.getTextRendererException()
        val contentTypeFlag =
            if (metadata.initialStreamMode.isLiveContent) {
                exceptionConfig.suppressForStreamTypes.contains("LIVE")
            } else {
                exceptionConfig.suppressForStreamTypes.contains("VOD")
            }
        val isContentAffected = exceptionConfig.suppressForContentIds.contains(metadata.id)
        return contentTypeFlag || isContentAffected
    }
}
