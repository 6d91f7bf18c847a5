/*
 * Assembles the ordered list of overlay factories for a player: controls, track selection, error,
 * metadata and the ad-tech session's overlays for all content, plus skip-section and up-next
 * overlays for anything that is not a channel. Up-next callbacks go through the companion's
 * handlers, which set the global AnalyticsMetadataMapper.playbackSource before calling the
 * instance methods that fire the caller's callbacks. Those methods read the up-next video from the
 * injected UpNextContentProvider, so they see whichever video its last metadata fetch stored, or
 * null if none has.
 */
package com.veltavo.tve.player

import android.content.Context
import android.view.ViewGroup
import com.veltavo.adtech.sdk.defaultsdk.SdkSessionConfig
import com.veltavo.luna.data.models.Video2
import com.veltavo.player.common.core.PlaybackSource
import com.veltavo.player.overlay.trackselection.TrackSelectionOverlayConfig
import com.veltavo.player.overlay.trackselection.TrackSelectionOverlayFactory
import com.veltavo.player.overlay.trackselection.TrackSelectionOverlayPolicy
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.overlay.playercontrols.PlayerControlsOverlay
import com.veltavo.player.ui.overlay.playercontrols.PlayerControlsOverlayConfig
import com.veltavo.player.ui.overlay.playercontrols.PlayerControlsOverlayPolicy
import com.veltavo.player.ui.overlay.upnext.UpNextOverlayData
import com.veltavo.player.ui.overlay.upnext.UpNextOverlayFactory
import com.veltavo.player.ui.overlay.upnext.UpNextOverlayPolicy
import com.veltavo.player.skipsection.overlay.SkipSectionOverlayConfig
import com.veltavo.player.skipsection.overlay.SkipSectionOverlayFactory
import com.veltavo.player.skipsection.overlay.SkipSectionPolicy
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.player.mapper.AnalyticsMetadataMapper
import com.veltavo.tve.player.model.PlayerInitParams
import com.veltavo.tve.player.overlay.MetaDataOverlayFactory
import com.veltavo.tve.player.overlay.error.ErrorOverlayConfig
import com.veltavo.tve.player.overlay.error.ErrorOverlayFactory
import com.veltavo.tve.player.overlay.error.ErrorOverlayPolicy
import com.veltavo.tve.ui.components.presenters.NextUpPresenter

/*
Creates the overlays used by the player.
 */
class PlayerOverlaysFactory(
    private val upNextContentMetaDataProvider: UpNextContentProvider,
    private val adTechSdk: SdkSessionConfig,
    private val metaDataRepository: NextUpPresenter,
    private val getConfigUseCase: GetConfigUseCase
) {

    /**
     * Comes from the ad-tech session config and is added to every player, channel or not.
     */
    fun getCommonOverlays(): List<OverlayFactory> {
        return adTechSdk.overlays
    }

    /**
     * Used for channels in place of the up-next overlays, so channels get no extra overlays.
     */
    fun getEmptyOverlays(): List<OverlayFactory> {
        return emptyList()
    }

    /**
     * The hidden set names five overlays by the string ids in the companion, so renaming any of
     * those overlays requires updating these constants.
     */
    private fun createTrackSelectionOverlay(): TrackSelectionOverlayConfig {
        return TrackSelectionOverlayConfig(
            id = "track_selection",
            zOrderIndex = 6,
            policy = TrackSelectionOverlayPolicy(hiddenOverlayIds = setOf(PLAYER_CONTROLS_OVERLAY_ID,PLAYER_CAST_VIEW_OVERLAY_ID,SSAI_OVERLAY_ID,PARTNER_LOGO_OVERLAY_ID,METADATA_OVERLAY_ID))
        )
    }

    /**
     * dismissible follows the remote retryButtonEnabled flag and is false when the features config
     * or its playbackErrorRetry section is null.
     */
    fun createErrorOverlay(
        context: Context,
        onRetry: () -> Unit
    ) = ErrorOverlayFactory(
        context,
        onRetry,
        config = ErrorOverlayConfig(
            priority = ERROR_OVERLAY_PRIORITY,
            id = ERROR_OVERLAY_NAME,
            policy = ErrorOverlayPolicy(),
            dismissible = getConfigUseCase.featuresConfig?.playbackErrorRetry?.retryButtonEnabled ?: false
        )
    )

    /**
     * The back button listener from the init params is handed to the controls config.
     */
    private fun createPlayerControls(view: ViewGroup, onBackClicked: () -> Unit): OverlayFactory = PlayerControlsOverlay(
        parentView = view,
        playerControlsOverlayConfig = PlayerControlsOverlayConfig(policy = PlayerControlsOverlayPolicy(), backButtonClickListener = onBackClicked)
    )

    private fun createMetadataOverlay(context: Context, presenter: NextUpPresenter): MetaDataOverlayFactory {
        return MetaDataOverlayFactory(context, presenter)
    }

    /**
     * Its policy names the controls, partner logo and metadata overlays as hidden target ids, a
     * subset of the ids that track selection hides.
     */
    private fun createSkipSectionOverlay(context: Context): SkipSectionOverlayFactory {
        return SkipSectionOverlayFactory(
            context,
            config = SkipSectionOverlayConfig(policy = SkipSectionPolicy(hiddenTargetIds = setOf(PLAYER_CONTROLS_OVERLAY_ID,PARTNER_LOGO_OVERLAY_ID,METADATA_OVERLAY_ID)))
        )
    }

    private fun createTrackSelectionView(context: Context): TrackSelectionOverlayFactory {
        return TrackSelectionOverlayFactory(
            context,
            createTrackSelectionOverlay()
        )
    }

    /**
     * The three callbacks differ: dismissal cancels autoplay, selection plays next only for a
     * non-empty id, and continuous play keeps autoplay on; each reports the up-next video to
     * mvpdAuthCallback.
     */
    private fun createUpNextOverlay(
        context: Context,
        mvpdAuthCallback: (Boolean, Video2?) -> Unit,
        autoPlayCancelled: (Boolean) -> Unit
    ): UpNextOverlayFactory {
        return UpNextOverlayFactory(
            context,
            overlayData = UpNextOverlayData(
                name = "player_next",
                priority = 9,
                policy = UpNextOverlayPolicy(),
                onUpNextDismissedFun = { handleEndCardDismissal(this, autoPlayCancelled, mvpdAuthCallback, it) },
                onUpNextSelectedFun = { handleEndCardSelection(this, mvpdAuthCallback, autoPlayCancelled, it) },
                onUpNextContinuousPlaySelectedFun = { handleContinuousPlaySelection(this, autoPlayCancelled, mvpdAuthCallback, it) }
            ),
            upNextContentMetadataFetcher = upNextContentMetaDataProvider
        )
    }

    /**
     * Skip section is added before up next, and both use the player container's context.
     */
    private fun createUpNextOverlays(params: PlayerInitParams): List<OverlayFactory> {
        val overlays = mutableListOf<OverlayFactory>()
        overlays.add(
            createSkipSectionOverlay(
                params.playerContainer.getContext()
            )
        )

        // skipToNextCallback from the params fills the up-next mvpdAuthCallback parameter, so
        // every up-next outcome reaches it.
        overlays.add(
            createUpNextOverlay(
                params.playerContainer.getContext(),
                params.skipToNextCallback,
                params.autoPlayCancelled
            )
        )

        return overlays
    }

    /**
     * Overlays are appended in a fixed order, and channels stop after the common overlays because
     * the empty list adds nothing.
     */
    fun createOverlays(params: PlayerInitParams): List<OverlayFactory> {
        val context = params.playerContainer.getContext()

        val overlays = mutableListOf<OverlayFactory>()
        overlays.add(
            createPlayerControls(
                params.playerContainer,
                params.backButtonClickListener
            )
        )

        overlays.add(
            createTrackSelectionView(
                context
            )
        )

        // On playback errors, retry is wired to the MVPD auth callback.
        overlays.add(createErrorOverlay(context, params.mvpdAuthCallback))
        overlays.add(
            createMetadataOverlay(
                context,
                metaDataRepository
            )
        )
        // Appended after the app's own overlays, so they come after metadata in the list.
        overlays += getCommonOverlays()

        if (params.isChannel) {
            overlays.addAll(getEmptyOverlays())
        } else {
            overlays.addAll(createUpNextOverlays(params))
        }

        return overlays
    }

    /**
     * Runs when the end card is dismissed: autoplay is marked cancelled, and the callback gets
     * false with the current up-next video, which may be null.
     */
    private fun onEndCardShown(
        autoPlayCancelled: (Boolean) -> Unit,
        mvpdAuthCallback: (Boolean, Video2?) -> Unit
    ) {
        autoPlayCancelled.invoke(true)
        mvpdAuthCallback.invoke(false, upNextContentMetaDataProvider.getCurrentVideo())
    }

    /**
     * Unlike dismissal, continuous play passes false to autoPlayCancelled, so autoplay stays on,
     * while the callback still gets false.
     */
    private fun onContinuousPlayShown(
        autoPlayCancelled: (Boolean) -> Unit,
        mvpdAuthCallback: (Boolean, Video2?) -> Unit
    ) {
        autoPlayCancelled.invoke(false)
        mvpdAuthCallback.invoke(false, upNextContentMetaDataProvider.getCurrentVideo())
    }

    /**
     * With an empty id nothing is invoked here, though handleEndCardSelection has already set
     * playbackSource to END_CARD before this call.
     */
    private fun onPlayNextSelected(
        nextContentId: String,
        mvpdAuthCallback: (Boolean, Video2?) -> Unit,
        autoPlayCancelled: (Boolean) -> Unit
    ) {
        if (nextContentId.isNotEmpty()) {
            autoPlayCancelled.invoke(false)
            mvpdAuthCallback.invoke(true, upNextContentMetaDataProvider.getCurrentVideo())
        }
    }

    companion object {
        private const val PLAYER_CONTROLS_OVERLAY_ID = "player_controls"
        private const val PLAYER_CAST_VIEW_OVERLAY_ID = "player_cast_view"
        private const val SSAI_OVERLAY_ID = "server_side_ad_overlay"
        private const val PARTNER_LOGO_OVERLAY_ID = "partner_logo"
        private const val METADATA_OVERLAY_ID = "player_metadata"
        private const val ERROR_OVERLAY_NAME = "atve_error_overlay"
        private const val ERROR_OVERLAY_PRIORITY = 21

        private fun handleEndCardSelection(
            factory: PlayerOverlaysFactory,
            mvpdAuthCallback: (Boolean, Video2?) -> Unit,
            autoPlayCancelled: (Boolean) -> Unit,
            nextContentId: String
        ) {
            AnalyticsMetadataMapper.playbackSource = PlaybackSource.END_CARD
            factory.onPlayNextSelected(nextContentId, mvpdAuthCallback, autoPlayCancelled)
        }

        private fun handleEndCardDismissal(
            factory: PlayerOverlaysFactory,
            autoPlayCancelled: (Boolean) -> Unit,
            mvpdAuthCallback: (Boolean, Video2?) -> Unit,
            contentId: String
        ) {
            // contentId is not used, and dismissal leaves playbackSource unchanged.
            factory.onEndCardShown(autoPlayCancelled, mvpdAuthCallback)
        }

        private fun handleContinuousPlaySelection(
            factory: PlayerOverlaysFactory,
            autoPlayCancelled: (Boolean) -> Unit,
            mvpdAuthCallback: (Boolean, Video2?) -> Unit,
            contentId: String
        ) {
            // The global playbackSource stays CONTINUOUS until another handler or other code sets
            // it.
            AnalyticsMetadataMapper.playbackSource = PlaybackSource.CONTINUOUS
            factory.onContinuousPlayShown(autoPlayCancelled, mvpdAuthCallback)
        }
    }
}
