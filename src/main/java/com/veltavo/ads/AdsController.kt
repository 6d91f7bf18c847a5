/*
 * Posts overlay state changes for ad overlays to the player's overlayState holder. Overlay ids
 * come lazily from the extra overlay registry, with -1 when a type is not registered. The
 * player-session scope is looked up or created when the controller is constructed, but the objects
 * inside it are fetched only on first access. hideServerSideAdOverlay posts an OverlayStateEvent
 * for the server-side ad overlay id, with enable false and no data.
 */
package com.veltavo.ads

import android.content.Context
import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinAware
import com.veltavo.di.KoinScopes
import com.veltavo.overlay.OverlayEvents.OverlayData
import com.veltavo.overlay.OverlayEvents.Event as OverlayEvent
import com.veltavo.overlay.OverlayEvents.AdOverlayQualifier as OverlayResetEvent
import com.veltavo.overlay.OverlayEvents.OverlayStateEvent
import com.veltavo.overlay.OverlayInfo
import com.veltavo.overlay.extraoverlay.ExtraOverlayState as ExtraOverlayRegistry
import com.veltavo.playlist.PlaylistManager
import com.veltavo.presenter.PlayerViewContract
import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.plugin.ads.AdPluginEvent
import org.koin.core.Koin
import org.koin.core.qualifier.TypeQualifier
import io.reactivex.disposables.CompositeDisposable
import kotlin.LazyThreadSafetyMode

/**
 * Handles the ad related overlay state of the player.
 */
class AdsController internal constructor(
    private val context: Context,
    private val view: PlayerViewContract,
    private val discoveryPlayer: VideoPlayer,
    private val extraOverlayRegistry: ExtraOverlayRegistry,
    private val overlayResetEventPublisher: EventHolder<OverlayResetEvent>,
    override val koinInstance: Koin = DependencyInjector.getKoin(context)
) : KoinAware {
    /**
     * All three delegates ask for the scope id "playerSession", so they resolve from the same
     * session scope.
     */
    private val adPlugin: EventHolder<AdPluginEvent> by getKoin()
        .getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier())
        .let { scope ->
            val qualifier = TypeQualifier(AdPluginEvent::class)
            // SYNCHRONIZED makes concurrent first reads resolve the binding only once.
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                // The type qualifier tells this EventHolder binding apart from other EventHolder
                // bindings in the scope, because the generic argument is erased at runtime.
                scope.get<EventHolder<AdPluginEvent>>(EventHolder::class, qualifier, null)
            }
        }
    private val overlayManager: EventHolder<OverlayEvent> by getKoin()
        .getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier())
        .let { scope ->
            val qualifier = TypeQualifier(OverlayEvent::class)
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                scope.get<EventHolder<OverlayEvent>>(EventHolder::class, qualifier, null)
            }
        }
    private val ssaiHandler: CastPositionTracker by getKoin()
        .getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier())
        .let { scope ->
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                // No qualifier is given, so the binding is matched by its class alone.
                scope.get<CastPositionTracker>(CastPositionTracker::class, null, null)
            }
        }
    /**
     * The playlist reference is read once, at construction.
     */
    private val playlist: PlaylistManager = discoveryPlayer.playlist
    /**
     * Lazy, so the registry is queried on first use and the result is cached; an overlay
     * registered after that first read is not picked up.
     */
    private val serverSideAdOverlayType: Int by lazy {
        resolveOverlayId(OverlayInfo.OverlayType.SERVER_SIDE_AD)
    }
    private val serverSideAdCastOverlayType: Int by lazy {
        resolveOverlayId(OverlayInfo.OverlayType.SERVER_SIDE_AD_CAST)
    }
    private val interactiveAdOverlayType: Int by lazy {
        resolveOverlayId(OverlayInfo.OverlayType.INTERACTIVE_AD)
    }
    private val disposables = CompositeDisposable()
    private var playerType: PlayerType = PlayerType.VIDEO_PLAYER

    // -1 when no overlay is registered for the type
    private fun resolveOverlayId(type: OverlayInfo.OverlayType): Int {
        // A found id is narrowed with toInt(); a null result becomes -1.
        return extraOverlayRegistry.findOverlayId(type)?.toInt() ?: -1
    }

    /**
     * Reading this triggers the lazy registry lookup the first time.
     */
    private val serverSideAdOverlayId: Int
        get() = serverSideAdOverlayType

    fun hideServerSideAdOverlay() {
        showOverlay(serverSideAdOverlayId)
    }

    /**
     * This is true while playerType holds VIDEO_PLAYER, which is its initial value.
     */
    fun isVideoPlayer(): Boolean = playerType == PlayerType.VIDEO_PLAYER


    /**
     * Forwards with enable fixed to false; data is null unless given.
     */
    private fun showOverlay(index: Int, data: OverlayData? = null) {
        postOverlayEvent(index, false, data)
    }

    private fun postOverlayEvent(index: Int, enable: Boolean, data: OverlayData?) {
        // Each call replaces the holder's value with a new event; an unregistered id of -1 is
        // passed through unchanged.
        discoveryPlayer.overlayState.setValue(
            OverlayStateEvent(index, enable, data)
        )
    }

    private enum class PlayerType {
        VIDEO_PLAYER, AD_PLAYER
    }
}
