/*
 * Builds the player controls view from a factory, binds it to five view models, and rebuilds and
 * rebinds it whenever the container view model's progress state emits. Overlay messages on the
 * four topics in dependentOverlayIds either trigger the container's action or switch controls on
 * the non-playback view model. Release passes teardown to all five view models.
 */
package com.veltavo.player.ui.overlay.playercontrols

import android.view.ViewGroup
import com.veltavo.player.overlay.interoverlaycontract.MoreToWatchToggleEnabledPayload
import com.veltavo.player.overlay.interoverlaycontract.ProblemReportEnabledPayload
import com.veltavo.player.overlay.interoverlaycontract.TimelineToggleEnabledPayload
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage

@Suppress("LongParameterList")
class PlayerControlsOverlay2<V>(
    override val id: String,
    override val zOrderIndex: Int,
    val policy: OverlayPolicy,
    private val playerCallbacks: PlayerCallbacks,
    private val coreControlsViewModel: PlayerControlsOverlayPresenter2,
    private val nonPlaybackControlsViewModel: PlayerControlsViewModel,
    private val timebarViewModel: LiveDataPlayerControlsPresenter,
    private val mediaMetadataViewModel: TitleDataSourceImpl,
    private val controlsContainerViewModel: PlayerControlsOverlayPresenter,
    private val viewFactory: () -> V
) : Overlay where V : ViewGroup,
                  V : PlayerControlsStateBinder,
                  V : TitleDataSourceConsumer,
                  V : PlayerControlsBinder,
                  V : TimelineBinder,
                  V : OverlayBinder {

    /**
     * Set in init before any use, then replaced with a fresh view on every rebuild, so a reference
     * taken earlier no longer points at the current view.
     */
    override var view: V

    override val config: OverlayPolicy get() = policy

    /**
     * Each topic here matches one branch of receiveMessage, so adding a topic needs entries in
     * both places.
     */
    override val dependentOverlayIds: Set<String>
        get() = setOf(
            "topic_gain_focus",
            "topic_timeline_toggle_enabled",
            "topic_more_to_watch_toggle_enabled",
            "topic_problem_report_button_enabled",
        )

    init {
        // The same binding order is repeated in observeViewRebuild; keep the two in step so that
        // rebuilt views get identical bindings.
        view = viewFactory().apply {
            bind(controlsContainerViewModel, controlsContainerViewModel)
            bind(coreControlsViewModel, coreControlsViewModel)
            setTitleDataSource(mediaMetadataViewModel)
            bind(timebarViewModel, timebarViewModel)
            bindControls(nonPlaybackControlsViewModel, nonPlaybackControlsViewModel)
        }
        observeViewRebuild()
    }

    /** Recreates and rebinds the view whenever the container emits, then requests a pause. */
    private fun observeViewRebuild() {
        // observeForever has no lifecycle owner, so rebuilds run whatever the lifecycle state; if
        // the LiveData already holds a value, the observer runs at once, right after init.
        controlsContainerViewModel
            .getProgressState
            .observeForever {
                view = viewFactory().apply {
                    bind(controlsContainerViewModel, controlsContainerViewModel)
                    bind(coreControlsViewModel, coreControlsViewModel)
                    setTitleDataSource(mediaMetadataViewModel)
                    bind(timebarViewModel, timebarViewModel)

                    bindControls(nonPlaybackControlsViewModel, nonPlaybackControlsViewModel)
                }
                // After each rebuild, a pause is requested under this overlay's id.
                playerCallbacks.requestPause(id)
            }
    }

    override fun receiveMessage(message: OverlayMessage) {
        when (message.topicName) {
            "topic_gain_focus" -> {
                controlsContainerViewModel.emitActionTrigger()
            }
            "topic_problem_report_button_enabled" -> {
                // A missing payload or one of another type yields false, so the control is
                // switched off rather than left unchanged.
                val enabled = ((message.message as? ProblemReportEnabledPayload)?.enabled
                        ?: false)
                nonPlaybackControlsViewModel.setTimeMarkersEnabled(enabled)
            }
            "topic_more_to_watch_toggle_enabled" -> {
                val enabled = ((message.message as? MoreToWatchToggleEnabledPayload)?.enabled
                        ?: false)
                // Same pattern: the payload's flag, or false, goes to setOnNowEnabled.
                nonPlaybackControlsViewModel.setOnNowEnabled(enabled)
            }
            "topic_timeline_toggle_enabled" -> {
                val enabled = ((message.message as? TimelineToggleEnabledPayload)?.enabled
                        ?: false)
                nonPlaybackControlsViewModel.setLiveEnabled(enabled)
            }
        }
    }

    override fun release() {
        // Each view model is released; ControlsPresenter subclasses clear their Rx subscriptions
        // this way.
        coreControlsViewModel.release()
        nonPlaybackControlsViewModel.release()
        mediaMetadataViewModel.release()
        timebarViewModel.release()
        controlsContainerViewModel.release()
    }
}
