package com.veltavo.player.ui.overlay.playercontrols

import androidx.lifecycle.LiveData

/**
 * Interface exposing all observable state needed to show/hide the player controls.
 */
public interface PlayerControlsState {
    public val controlsVisibility: LiveData<Boolean>
    public val trackSelectionEnabled: LiveData<Boolean>
    public val timelineMarkersEnabled: LiveData<Boolean>
    public val captionsEnabled: LiveData<Boolean>
    public val pausedVisibility: LiveData<Boolean>
    public val liveLabelVisibility: LiveData<Boolean>
    public val onNowButtonVisibility: LiveData<Boolean>
    public val seekEnabled: LiveData<Boolean>
    /**
     * Carries no value. Each emission is only a signal, and Unit is set again on every trigger.
     */
    public val problemReportSignal: LiveData<Unit>
    /**
     * Groups the four live or on-now flags so they change together in one update.
     */
    public val visibilityState: LiveData<LiveControlsVisibilityState>
    public val onNowVisibility: LiveData<Boolean>

    /** The layout's names for the states above. */
    public val isTrackControlsVisible: LiveData<Boolean> get() = trackSelectionEnabled
    public val isTimelineToggleVisible: LiveData<Boolean> get() = onNowVisibility
    public val isTimelineToggleOn: LiveData<Boolean> get() = timelineMarkersEnabled
    public val isMoreToWatchVisible: LiveData<Boolean> get() = liveLabelVisibility
    public val isProblemReportVisible: LiveData<Boolean> get() = onNowButtonVisibility
    public val areTopButtonsVisible: LiveData<Boolean> get() = controlsVisibility
    /** Set with the fullscreen (captions on/off) actions. */
    public val forceLandscape: LiveData<Boolean> get() = captionsEnabled
    /** Raised by the back action; the layout releases the controls container on it. */
    public val releaseEvent: LiveData<Unit> get() = problemReportSignal
    public val secondaryControlsState: LiveData<LiveControlsVisibilityState> get() = visibilityState
    /** True from a new playable or a buffering start until playback is ready, playing or failed. */
    public val isLoading: LiveData<Boolean>
    /** True for start-over streams outside ad breaks. */
    public val isStartOverVisible: LiveData<Boolean>
}
