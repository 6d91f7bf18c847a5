/*
 * Fluent builder that assembles a player inside a host ViewGroup. The setters store configuration
 * over defaults. build then creates PlayerContainerView2, adds it to the host, falls back to
 * FontStyling when no styling is set, and hands session creation to the core
 * com.veltavo.player.PlayerBuilder. Next it declares the UI DI scope, loads modules bound to the
 * new player, and resolves PlayerOverlayInitializer from the "playerUISession" scope; creating
 * that object sets up the overlays. Equality and hashing use only the two owners.
 */
package com.veltavo.player.ui.core

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.veltavo.player.cast.CastSenderControllerStub
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.castsender.CastSenderController
import com.veltavo.player.common.core.ContentMetadataResult
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.EmptyPlaybackInfoResolver
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.styling.PlayerStyling
import com.veltavo.player.ui.core.di.createPlayerScopeModule
import com.veltavo.player.ui.core.di.uiModule
import com.veltavo.player.ui.core.styling.FontStyling
import com.veltavo.player.ui.core.view.PlayerContainerLayout
import com.veltavo.player.ui.core.view.PlayerContainerView2
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleCallbackHolder
import org.koin.core.Koin
import io.reactivex.Single

class PlayerBuilder internal constructor(
    private val lifecycleOwner: LifecycleOwner,
    private val savedStateRegistryOwner: SavedStateRegistryOwner? = null,
) {

    /**
     * The core builder, bound to the same lifecycleOwner, builds the playback session, and this
     * class adds the UI around it.
     */
    private val playerLifecycleBinder = com.veltavo.player.PlayerBuilder(lifecycleOwner = lifecycleOwner)

    private var playerConfig: PlayerConfig =
        PlayerConfig.Builder().build()
    /**
     * A stub is used unless setCastSenderController replaces it.
     */
    private var castSender: RemotePlayer = CastSenderControllerStub()
    private var playbackInfoResolver: PlaybackInfoResolver = EmptyPlaybackInfoResolver()
    private var pluginCreators: List<PluginFactory> = emptyList()
    private var playerOverlayCreators: List<OverlayFactory> = emptyList()

    /**
     * Assigned in build when still unset, before createPlayerParameters reads it; reading it any
     * earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var stylingOverrides: PlayerStyling

    private var lifecycleObserversManager: PlayerLifecycleCallbackHolder? = null
    private var contentMetadataMapper:
        ((ContentMetadata) -> Single<ContentMetadataResult>)? = null
    /**
     * Returns false through isCastAvailableByDefault and is given to PlayerContainerView2 as its
     * backButtonClickListener.
     */
    private var castAvailability: () -> Boolean = { isCastAvailableByDefault() }

    fun build(hostContainerView: ViewGroup): Player2 {
        // Runs before any view is created or added to the host.
        PlayerDi.checkNoActivePlayer()

        val context = hostContainerView.context

        val playerContainerView = PlayerContainerView2(
            context = context,
            lifecycleOwner = lifecycleOwner,
            savedStateOwner = savedStateRegistryOwner,
            orientationMode = playerConfig.supportedUiMode,
            backButtonClickListener = castAvailability,
        )
        // The container joins the host hierarchy before the session is built from its
        // defaultPlayerView.
        hostContainerView.addView(playerContainerView)

        val defaultPlayerView: PlayerContainerLayout = playerContainerView.defaultPlayerView
        // A value that is already set is kept, so a second build reuses the FontStyling created by
        // the first.
        if (!::stylingOverrides.isInitialized) {
            stylingOverrides = FontStyling(resources = defaultPlayerView.context.resources)
        }
        // downloadProvider is passed as null, and contentMetadataMapper serves as fallbackCreator.
        val player = playerLifecycleBinder.buildSession(
            context = defaultPlayerView.context,
            playerContainer = defaultPlayerView,
            playerConfig = playerConfig,
            playbackInfoResolver = playbackInfoResolver,
            pluginCreators = pluginCreators,
            castSenderController = castSender,
            downloadProvider = null,
            lifecycleCallbackHolder = lifecycleObserversManager,
            fallbackCreator = contentMetadataMapper,
        )

        // The scope must be declared and the player-bound modules loaded before the lookup below,
        // which needs the "playerUISession" scope.
        PlayerDi.declareUiScope()
        PlayerDi.loadModules(createPlayerScopeModule(player), uiModule)

        // A missing scope becomes PlayerAlreadyDestroyedException. The resolved initializer is
        // discarded because its construction is what sets up the overlays.
        PlayerDi.requireKoin().let { koin ->
            (koin.getScopeOrNull("playerUISession") ?: throw PlayerAlreadyDestroyedException())
                .get<PlayerOverlayInitializer>(
                    clazz = PlayerOverlayInitializer::class,
                    qualifier = null,
                ) {
                    // Inside this lambda, this is the builder. Koin calls the lambda when it
                    // creates the instance and hands over the values by position.
                    createPlayerParameters(playerContainerView, defaultPlayerView, this, koin)
                }
        }

        return player
    }

    /**
     * Each setter returns this builder through apply, so calls can chain. Values take effect only
     * at the next build.
     */
    fun setCastSenderController(castSenderController: CastSenderController) = apply {
        this.castSender = castSenderController
    }

    fun setPlaybackInfoResolver(playbackInfoResolver: PlaybackInfoResolver) = apply {
        this.playbackInfoResolver = playbackInfoResolver
    }

    fun setPlayerOverlayCreators(playerOverlayCreators: List<OverlayFactory>) = apply {
        this.playerOverlayCreators = playerOverlayCreators
    }

    fun setPluginCreators(pluginCreators: List<PluginFactory>) = apply {
        this.pluginCreators = pluginCreators
    }

    fun setPlayerConfig(playerConfig: PlayerConfig) = apply {
        this.playerConfig = playerConfig
    }

    /**
     * Only the two owners are hashed, with 0 for a null registry owner, which matches equals;
     * builders that differ only in configuration compare equal.
     */
    override fun hashCode(): Int {
        var result = lifecycleOwner.hashCode()
        result = 31 * result + (savedStateRegistryOwner?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerBuilder) return false

        if (lifecycleOwner != other.lifecycleOwner) return false
        if (savedStateRegistryOwner != other.savedStateRegistryOwner) return false

        return true
    }

    override fun toString(): String =
        "PlayerBuilder(lifecycleOwner=$lifecycleOwner, " +
            "savedStateRegistryOwner=$savedStateRegistryOwner" +
            ")"

    /**
     * Cast is not available by default.
     */
    private fun isCastAvailableByDefault(): Boolean {
        return false
    }

    companion object {

        /**
         * Fetches LifecycleObserversManager from the "playerSession" scope, throwing
         * PlayerAlreadyDestroyedException if that scope is gone, and reads stylingOverrides, which
         * build must have set.
         */
        private fun createPlayerParameters(
            parentPlayerContainerView: PlayerContainerView2,
            defaultPlayerView: PlayerContainerLayout,
            builder: PlayerBuilder,
            koin: Koin,
        ) = org.koin.core.parameter.parametersOf(
            parentPlayerContainerView,
            defaultPlayerView,
            builder.playerOverlayCreators,
            (koin.getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException())
                .get<LifecycleObserversManager>(
                    clazz = LifecycleObserversManager::class,
                    qualifier = null,
                    parameters = null,
                ),
            builder.playerConfig,
            builder.stylingOverrides,
        )
    }
}
