package com.veltavo.player.ui.overlay.playercontrols

/**
 * Interface exposing callable user actions for [PlayerControlsOverlay].
 */
public interface PlayerControlsActions {

    /** Called when the settings menu is clicked. */
    public fun onSettingsClicked()

    /** Called when the captions are hidden. */
    public fun hideCaptionsButton()

    /** Called when live button is clicked. */
    public fun onLiveButtonClicked()

    /** Called when live label is clicked. */
    public fun onLiveLabelClicked()

    /**
     * Only reports a MoreAction interaction.
     */
    public fun onMoreClicked()

    public fun onStartOverClicked()

    /**
     * Sends a toggle message that is always enabled, never a disabled one.
     */
    public fun onMoreToWatchClicked()

    /**
     * Called when the time bar holder is changed(size/position x)
     */
    public fun onTimeBarSizeChanged(left: Int, width: Int)

    /** Called when time bar padding is changed */
    public fun onTimeBarPaddingChanged(timeBarPaddingDp: Int)

    /** Called when captions are switched on */
    public fun onCaptionsOnClicked()

    /** Called when captions are switched off */
    public fun onCaptionsOffClicked()

    /** Called when problem report button is clicked */
    public fun onProblemReportClicked()

    /** Called when time markers are set to enabled/disabled */
    public fun setTimelineMarkersEnabled(isEnabled: Boolean)

    public fun onTrackControlsClick(): Unit = onStartOverClicked()
    public fun onSettingsClick(): Unit = onMoreClicked()
    public fun onBackClick(): Unit = onSettingsClicked()
    public fun onGoToLiveClick(): Unit = onLiveButtonClicked()
    public fun onUpNextClick(): Unit = onLiveLabelClicked()
    public fun onMoreToWatchClick(): Unit = onMoreToWatchClicked()
    public fun onTimelineToggled(isOn: Boolean): Unit = setTimelineMarkersEnabled(isOn)
    public fun onProblemReportClick(): Unit = onProblemReportClicked()

    /** Seeks to the start of the stream. */
    public fun onStartOverClick()

    /** Shows the play-next overlay. */
    public fun onNextEpisodeClick()
}
