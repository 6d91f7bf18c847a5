/*
 * Builds players through the SDK's PlayerBuilder, combining the injected resolver, cast, plugin
 * and overlay providers with a player config built from remote feature configs or local defaults.
 * createPlayer first refreshes the stored user preferences, because buildPlayerConfig reads that
 * field while the builder is being set up. destroy disposes whatever preferences object was
 * created last, so it belongs after the last player from this factory.
 */
package com.veltavo.tve.player

import com.veltavo.player.common.core.Player2 as Player
import com.veltavo.player.common.errors.PlayerCreationException
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.featureconfig.VideoFallbackConfig
import com.veltavo.player.ui.core.PlayerBuilder
import com.veltavo.tve.domain.usecases.PlayerFeaturesUseCase
import com.veltavo.tve.player.model.PlayerInitParams
import com.veltavo.tve.player.userpreferences.PlayerUserAttributesUpdater
import com.veltavo.tve.player.userpreferences.PlayerUserPreferencesImpl
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Player factory that configures the SDK to create a player for this app.
 */
class DefaultPlayerFactory(
    private val playbackInfoResolver: PlaybackInfoResolver,
    private val playerOverlayProvider: OverlayProvider,
    private val playerPluginProvider: PluginProvider,
    private val playerCastControllerProvider: CastSenderProvider,
    private val playerUserAttributesUpdater: PlayerUserAttributesUpdater,
    private val getPlayerFeatureConfigUseCase: PlayerFeaturesUseCase
) : PlayerFactory {

    /**
     * Shared across createPlayer calls; it stays null until some call carries preference data.
     */
    private var userPreferences: PlayerUserPreferencesImpl? = null

    override fun createPlayer(params: PlayerInitParams): Player {
        // When the init data has no preference data, the field keeps the object from an earlier
        // call, and that object goes into the new config.
        params.playerInitData.playerUserPreferenceData?.let {
            userPreferences = PlayerUserPreferencesImpl(it, playerUserAttributesUpdater)
        }

        val playerBuilder = PlayerBuilder(params.lifecycleOwner)
            .setPlayerConfig(buildPlayerConfig(params.playerInitData.streamOverCellular))
            .setPlaybackInfoResolver(playbackInfoResolver)

        // A null controller leaves the builder without a cast sender.
        playerCastControllerProvider.createCastSenderController(params)?.let {
            playerBuilder.setCastSenderController(it)
        }

        val configuredBuilder = playerBuilder.setPluginCreators(playerPluginProvider.createPlugins(params))
            .setPlayerOverlayCreators(playerOverlayProvider.createOverlays(params))

        // On a creation failure the player held by the exception is destroyed and the build is retried once
        return try {
            configuredBuilder.build(params.playerContainer)
        } catch (exception: PlayerCreationException) {
            exception.player.destroy()
            // This second build is not wrapped in a try, so a second PlayerCreationException
            // reaches the caller.
            configuredBuilder.build(params.playerContainer)
        }
    }

    private fun createAudioTrackFallbackFeature(): FeatureConfig {
        return FeatureConfig(
            name = "player_enable_audio_track_fallback",
            value = "true"
        )
    }

    private fun createVideoFallbackFeature(): FeatureConfig {
        // encodeDefaults makes fields left at their default values appear in the encoded JSON
        // value.
        val json = Json {
            encodeDefaults = true
        }
        val videoFallbackConfig = VideoFallbackConfig(
            isVideoCodecFallbackEnabled = true,
            videoResolutionFallbackCodecs = listOf("video/avc")
        )

        return FeatureConfig(
            name = "player_config_video_fallback",
            value = json.encodeToString(videoFallbackConfig),
        )
    }

    private fun createDefaultFeatureConfigs(): List<FeatureConfig> {
        return arrayListOf(
            createAudioTrackFallbackFeature(),
            createVideoFallbackFeature()
        )
    }

    private fun buildPlayerConfig(canLoadMediaOverCellularData: Boolean): PlayerConfig {
        val builder = PlayerConfig.Builder()
        userPreferences?.let { builder.setUserPreferences(it) }

        val featureConfigs = getPlayerFeatureConfigUseCase.getPlayerFeatures()

        with(builder) {
            // The defaults apply only when the use case returns null; an empty remote list is used
            // as it is, which gives no feature configs.
            setFeatureConfigs(featureConfigs ?: createDefaultFeatureConfigs())
            // Passed straight from the init data's streamOverCellular flag.
            setStreamOverMobileNetwork(canLoadMediaOverCellularData)
        }
        return builder.build()
    }

    override fun destroy() {
        userPreferences?.dispose()
    }
}
