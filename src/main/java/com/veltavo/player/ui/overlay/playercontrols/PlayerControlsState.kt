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
}
