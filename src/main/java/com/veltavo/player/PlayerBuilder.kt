/*
 * Builds a playback session. It publishes feature configs for the device model, creates the
 * per-call playback module from the caller's config and collaborators, and initializes the DI
 * container. It then resolves a fixed series of objects from the "playerSession" scope and returns
 * the Player2. Only the last resolution's result is returned; the earlier ones matter only because
 * the scope creates those objects during setup. A missing scope at any step raises
 * PlayerAlreadyDestroyedException.
 */
package com.veltavo.player

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.veltavo.player.cast.CastSenderControllerStub
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.core.ContentMetadataResult
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.PlayerConfigChangeEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.EmptyPlaybackInfoResolver
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.di.createPlaybackModule
import com.veltavo.player.di.castModule
import com.veltavo.player.di.coreModule
import com.veltavo.player.di.playbackModule
import com.veltavo.player.di.sessionModule
import com.veltavo.player.downloadmanager.DownloadProvider
import com.veltavo.player.drm.DrmKeyStatusTracker
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.events.timeline.PlayheadPollingController
import com.veltavo.player.events.timeline.PresentationMetadataDispatcher
import com.veltavo.player.exoplayer.ObservableDashManifestParser
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.featureconfig.FeatureConfigResolver
import com.veltavo.player.utils.DeviceInfo
import com.veltavo.player.utils.lifecycle.PlayerLifecycleCallbackHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import io.reactivex.Single

/**
 * lifecycleOwner is handed to the playback module of every session this builder creates.
 */
data class PlayerBuilder internal constructor(private val lifecycleOwner: LifecycleOwner) {
    private var playerConfig: PlayerConfig? = PlayerConfig.Builder().build()
    private var castController: RemotePlayer? = CastSenderControllerStub()
    private var playbackInfoResolver: PlaybackInfoResolver? = EmptyPlaybackInfoResolver()
    private var pluginCreators: List<PluginFactory> = emptyList()

    /**
     * Throws PlayerAlreadyDestroyedException at the first lookup that finds no playerSession
     * scope. A null playerConfig means an empty feature list, no config-change event and an online
     * parser.
     */
    @Throws(PlayerAlreadyDestroyedException::class)
    fun buildSession(
        context: Context,
        options: PlayerOptions? = null,
        playerContainer: ViewGroup? = null,
        playerConfig: PlayerConfig? = null,
        playbackInfoResolver: PlaybackInfoResolver,
        pluginCreators: List<PluginFactory>? = emptyList(),
        castSenderController: RemotePlayer,
        downloadProvider: DownloadProvider?,
        lifecycleCallbackHolder: PlayerLifecycleCallbackHolder?,
        fallbackCreator: ((ContentMetadata) -> Single<ContentMetadataResult>)?
    ): Player2 {
        // With a null config an empty list is still published, so the resolver is replaced on
        // every build.
        val pluginList = playerConfig?.featureConfigs ?: emptyList()
        publishPluginList(pluginList, DeviceInfo.model)
        // Runs before the DI container exists; nothing happens when no provider is given.
        downloadProvider?.getDownloadInfo()
        // options, playerContainer and pluginCreators are not part of this module; they reach
        // PlayerLayoutBinder as parameters when it is resolved below.
        val playerModule = createPlaybackModule(
            lifecycleOwner,
            playerConfig,
            playbackInfoResolver,
            castSenderController,
            null,
            lifecycleCallbackHolder,
            fallbackCreator
        )
        // The container combines the per-call module with the session, cast, core and playback
        // modules.
        val playerDi = PlayerDi.initialize2(
            context = context,
            modules = *arrayOf(
                playerModule,
                sessionModule,
                castModule,
                coreModule,
                playbackModule,
            )
        )

        // Resolving PlayerLayoutBinder constructs it if it does not exist yet, and its init
        // attaches the player views and initializes plugins; the instance itself is discarded.
        playerDi.getScopeOrNull("playerSession")
            ?.get<PlayerLayoutBinder>(parameters = { parametersOf(options, playerContainer, pluginCreators) })
            ?: throw PlayerAlreadyDestroyedException()

        // Resolved only so the scope creates it; the result is discarded.
        playerDi.getScopeOrNull("playerSession")?.get<PlayheadPollingController>()
            ?: throw PlayerAlreadyDestroyedException()

        playerDi.getScopeOrNull("playerSession")?.get<PresentationMetadataDispatcher>()
            ?: throw PlayerAlreadyDestroyedException()

        // The parser gets the offline-playback flag, defaulting to false when there is no config.
        playerDi.getScopeOrNull("playerSession")?.get<ObservableDashManifestParser>(parameters = {
            parametersOf(playerConfig?.offlinePlayback ?: false)
        }) ?: throw PlayerAlreadyDestroyedException()

        // The config-change event goes out only when a config was passed, and only after the
        // objects above have been created.
        playerConfig?.let {
            val eventPublisher = playerDi.getScopeOrNull("playerSession")?.get<EventPublisher>(qualifier = named<PlayerEventBus>())
                ?: throw PlayerAlreadyDestroyedException()
            eventPublisher.publish(createConfigEvent(it))
        }

        // Resolved only for creation, like the lookups above.
        playerDi.getScopeOrNull("playerSession")?.get<DrmKeyStatusTracker>()
            ?: throw PlayerAlreadyDestroyedException()
        // Player2 is resolved last, after every other session object.
        return playerDi.getScopeOrNull("playerSession")?.get<Player2>()
            ?: throw PlayerAlreadyDestroyedException()
    }

    private fun publishPluginList(pluginList: List<FeatureConfig>, model: String) {
        // Replaces the resolver held by FeatureConfigProvider with one built from these configs
        // and the device model.
        val pluginListResolver = FeatureConfigResolver(pluginList, model)
        FeatureConfigProvider.setFeatureConfigResolver(pluginListResolver)
    }

    private fun createConfigEvent(config: PlayerConfig): PlayerConfigChangeEvent {
        // Copies four fields of the config into the event.
        return PlayerConfigChangeEvent(
            isOfflinePlayback = config.offlinePlayback,
            castConnectionMetadata = config.castConnectionMetadata,
            userPreferences = config.userPreferences,
            streamOverMobileNetwork = config.streamOverMobileNetwork
        )
    }
}
