package com.veltavo.progress

import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginFactory

/**
 * Creates a [Plugin] that reports content progress at a fixed interval.
 *
 * @param progressReportUsecase reports progress updates
 * @param reportIntervalMs how often we should report playhead positioning by default
 */
class ProgressReportingPluginFactory(
    private val progressReportUsecase: ProgressReportUseCase,
    private val reportIntervalMs: Long = 60000L
) : PluginFactory {
    /**
     * Each call builds a new plugin with its own reporter factory. The default interval of 60000
     * ms is one report tick per minute.
     */
    override fun createPlugin(eventConsumer: PlayerEvents, overlayEvents: OverlayEventsProvider): Plugin {
        return ProgressReportingPlugin(
            ProgressReporter.ProgressReporterFactory(progressReportUsecase),
            eventConsumer,
            reportIntervalMs
        )
    }
}
