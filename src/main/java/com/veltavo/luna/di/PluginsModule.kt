/*
 * Koin module registering playback plugin singletons: a parameters plugin, the player plugins
 * feature, and the progress reporter factory and plugin.
 */
package com.veltavo.luna.di

import com.veltavo.luna.domain.usecases.user.UserIdStreamUseCase
import com.veltavo.luna.features.plugins.PlaybackParamsPlugin
import com.veltavo.luna.features.videoplugins.PlayerPluginsFeature
import com.veltavo.luna.plugins.progress.ProgressPlugins
import com.veltavo.luna.plugins.progress.ProgressReporterFactory
import org.koin.dsl.module

val PluginsModule = module {
    single { PlaybackParamsPlugin() }
    single {
        // The user-id change stream is not resolved by type; a new UserIdStreamUseCase is built
        // around a resolved dependency when the feature is created.
        PlayerPluginsFeature(
            lunaPlayerPluginProvider = get(),
            observeMetaChangedUseCase = get(),
            progressReportingPluginFactory = get(),
            getUserIdUseCase = get(),
            observeUserIdChangeUseCase = UserIdStreamUseCase(get())
        )
    }

    single { ProgressReporterFactory(get()) }
    single { ProgressPlugins.ProgressPlugin(get()) }
}
