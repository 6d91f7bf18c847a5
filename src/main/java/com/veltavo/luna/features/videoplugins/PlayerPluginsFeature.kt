/*
 * Feeds playback parameters to the player plugins. On initialize, the base class runs first, then
 * each given factory is registered with the PlaybackParamsPlugin and VIEWER_USER_ID is seeded from
 * the current user id. Two streams are then subscribed so that later channel meta and user id
 * changes merge SITE_ID and VIEWER_USER_ID into the same parameters. Both streams are subscribed
 * on the io scheduler and deliver on the Android main thread.
 */
package com.veltavo.luna.features.videoplugins

import com.veltavo.luna.domain.usecases.ChannelMetaUseCase
import com.veltavo.luna.domain.usecases.user.UserIdStreamUseCase
import com.veltavo.luna.domain.usecases.user.UserIdUseCase
import com.veltavo.luna.features.BaseFeature
import com.veltavo.luna.features.plugins.PlaybackParamsPlugin
import com.veltavo.luna.plugins.progress.ProgressPlugins
import com.veltavo.videoplayer.common.plugin.PluginFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class PlayerPluginsFeature(
    private val lunaPlayerPluginProvider: PlaybackParamsPlugin,
    private val progressReportingPluginFactory: ProgressPlugins.ProgressPlugin,
    private val observeMetaChangedUseCase: ChannelMetaUseCase,
    private val getUserIdUseCase: UserIdUseCase,
    private val observeUserIdChangeUseCase: UserIdStreamUseCase
) : BaseFeature<List<PluginFactory<*, *>>>() {

    /**
     * Called with the plugin factory list, which is also handed to the base class before any
     * plugin is registered.
     */
    override fun initialize(pluginFactoriesList: List<PluginFactory<*, *>>) {
        super.initialize(pluginFactoriesList)
        initPlugins(pluginFactoriesList)
    }

    private fun updatePluginParams(pluginParams: Map<String, Any>) {
        lunaPlayerPluginProvider.mergeParams(pluginParams)
    }

    /**
     * The seed value comes first so that registered plugins see VIEWER_USER_ID before any stream
     * emission. A null user id becomes an empty string.
     */
    private fun initPlugins(pluginFactoriesList: List<PluginFactory<*, *>>) {
        pluginFactoriesList.forEach(lunaPlayerPluginProvider::register)
        updatePluginParams(mapOf("VIEWER_USER_ID" to getUserIdUseCase.getUserId().orEmpty()))
        subscribeMetaChanges()
        subscribeUserIdChanges()
    }

    /**
     * Not part of initialization, so the progress plugin is registered only when a caller asks for
     * it.
     */
    fun registerProgressPlugin() {
        lunaPlayerPluginProvider.register(progressReportingPluginFactory)
    }

    private fun subscribeMetaChanges() {
        observeMetaChangedUseCase.getMeta()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updatePluginParams(mapOf("SITE_ID" to it.siteId)) },
                MetaErrorLogger
            )
    }

    private fun subscribeUserIdChanges() {
        observeUserIdChangeUseCase.getUserIdStream()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updatePluginParams(mapOf("VIEWER_USER_ID" to it)) },
                UserIdErrorLogger
            )
    }

    /**
     * Error handler for the user id stream, which only logs the throwable.
     */
    private object UserIdErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }

    }
    private object MetaErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }

    }
}
