/*
 * Builds the player's plugins from a list of factories and forwards seek requests to the timeline
 * manager and to the ad-tech plugin. On construction it registers itself as a lifecycle observer
 * and subscribes to the seek relay, keeping that subscription in its composite disposable.
 * initializePlugins turns each factory into a plugin. A factory of the ad-tech legacy type also
 * receives the shared ad-tech controller, and the plugin it returns is remembered so later seeks
 * reach it. The global ConfigFlags.enabled flag is set during initialization to show whether such
 * a factory was present.
 */
package com.veltavo.player.plugin

import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.player.config.ConfigFlags
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.SeekRequestRelay
import com.veltavo.player.legacy.adtech.AdTechController
import com.veltavo.player.legacy.adtech.AdTechLegacyPlugin
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginFactory
import com.veltavo.player.legacy.adtech.DefaultAdTechLegacyPlugin
import com.veltavo.player.timelinemanager.SeekFlagHolder
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

internal class PluginManager(
    private val playerEvents: PlayerEvents,
    private val overlayEvents: OverlayEventsProvider,
    private val timelineManagerController: TimelineManagerController,
    timelineManagerFeatureConfigProvider: SeekFlagHolder,
    eventPublisher: EventPublisher,
    lifecycleObserversManager: LifecycleObserversManager,
    seekMediator: SeekRequestRelay,
    exoPlayerWrapper: ExoPlayerWrapper,
    timelineUpdateEventGenerator: AdTechController

) : PlayerLifecycleObserver {

    /**
     * Built once per manager and handed to whichever AdTechLegacyPluginFactory appears in
     * initializePlugins, so every ad-tech plugin created here shares this instance.
     */
    private val adTechController = DefaultAdTechLegacyPlugin(
        eventPublisher,
        exoPlayerWrapper,
        timelineUpdateEventGenerator,
        timelineManagerFeatureConfigProvider
    )

    private var plugins = emptyList<Plugin>()
    private var adTechPlugin: AdTechLegacyPlugin? = null

    /**
     * Required by PlayerLifecycleObserver; the seek subscription made in init is added to it.
     */
    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        lifecycleObserversManager.registerObserver(this)

        // Seeks that arrive before initializePlugins has created an ad-tech plugin find
        // adTechPlugin null, so they reach only the timeline manager, and only when it is enabled.
        seekMediator
            .seekRequestsObservable
            .subscribe(::onPlayerSeek)
            .addTo(compositeDisposable)
    }

    /**
     * The two targets are independent: the timeline manager gets the request only while enabled,
     * while an existing ad-tech plugin gets it regardless of that check.
     */
    private fun onPlayerSeek(seekRequest: SeekRequest) {
        if (timelineManagerController.isEnabled()) {
            timelineManagerController.seek(seekRequest)
        }
        adTechPlugin?.attachPlayer(seekRequest)
    }

    fun initializePlugins(pluginCreators: List<PluginFactory>) {
        // Reset first so that a call with no ad-tech factory leaves the flag false; it turns true
        // as soon as any AdTechLegacyPluginFactory is mapped.
        ConfigFlags.enabled = false
        // The result keeps the order and size of pluginCreators; if several ad-tech factories are
        // given, adTechPlugin ends up as the last one created.
        plugins = pluginCreators.map {
            when (it) {
                is AdTechLegacyPluginFactory -> {
                    ConfigFlags.enabled = true
                    it.createPlugin(
                        playerEvents,
                        overlayEvents,
                        adTechController
                    ).also { plugin ->
                        adTechPlugin = plugin
                    }
                }
                else -> it.createPlugin(playerEvents, overlayEvents)
            }
        }
    }
}
