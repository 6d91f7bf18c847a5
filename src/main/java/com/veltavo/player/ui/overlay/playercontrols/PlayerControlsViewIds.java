/*
 * Holds fixed int constants, one for each named view of the player controls layout, in a class
 * that cannot be instantiated. The constants are static final ints with literal values, so Java
 * copies them into each caller when it compiles; after a change, callers must be recompiled to see
 * the new value. They are plain literals, not references to R.id, so they do not follow a change
 * in the layout's generated IDs by themselves. Each constant has its own value.
 */
package com.veltavo.player.ui.overlay.playercontrols;

/**
 * View IDs of the player controls layout (player_controls.xml), one per child the binding looks up.
 * Values follow the generated R.id numbering of the layout's own IDs.
 */
public final class PlayerControlsViewIds {
    /**
     * The private constructor allows no instances; only the static constants are used.
     */
    private PlayerControlsViewIds() {}

    /** R.id.bottom_bar */
    public static final int bottomBar = 2131428352;
    /** R.id.button_player_controls_back */
    public static final int buttonPlayerControlsBack = 2131428353;
    /** R.id.button_player_controls_cast */
    public static final int buttonPlayerControlsCast = 2131428354;
    /** R.id.button_player_controls_close */
    public static final int buttonPlayerControlsClose = 2131428355;
    /** R.id.button_player_controls_fast_forward */
    public static final int buttonPlayerControlsFastForward = 2131428356;
    /** R.id.button_player_controls_go_to_live */
    public static final int buttonPlayerControlsGoToLive = 2131428357;
    /** R.id.button_player_controls_more_to_watch */
    public static final int buttonPlayerControlsMoreToWatch = 2131428358;
    /** R.id.button_player_controls_next_episode */
    public static final int buttonPlayerControlsNextEpisode = 2131428359;
    /** R.id.button_player_controls_pause */
    public static final int buttonPlayerControlsPause = 2131428360;
    /** R.id.button_player_controls_play */
    public static final int buttonPlayerControlsPlay = 2131428361;
    /** R.id.button_player_controls_problem_report */
    public static final int buttonPlayerControlsProblemReport = 2131428362;
    /** R.id.button_player_controls_rewind */
    public static final int buttonPlayerControlsRewind = 2131428363;
    /** R.id.button_player_controls_settings */
    public static final int buttonPlayerControlsSettings = 2131428364;
    /** R.id.button_player_controls_skip_back */
    public static final int buttonPlayerControlsSkipBack = 2131428365;
    /** R.id.button_player_controls_skip_forward */
    public static final int buttonPlayerControlsSkipForward = 2131428366;
    /** R.id.button_player_controls_start_over */
    public static final int buttonPlayerControlsStartOver = 2131428367;
    /** R.id.button_player_controls_track_controls */
    public static final int buttonPlayerControlsTrackControls = 2131428368;
    /** R.id.button_player_controls_tv_track_controls */
    public static final int buttonPlayerControlsTvTrackControls = 2131428369;
    /** R.id.button_player_controls_up_next */
    public static final int buttonPlayerControlsUpNext = 2131428370;
    /** R.id.player_controls_timebar */
    public static final int playerControlsTimebar = 2131428371;
    /** R.id.progress_bar_player_controls_loading_spinner */
    public static final int progressBarPlayerControlsLoadingSpinner = 2131428372;
    /** R.id.textview_player_controls_content_duration */
    public static final int textviewPlayerControlsContentDuration = 2131428373;
    /** R.id.textview_player_controls_fast_forward_multiplier */
    public static final int textviewPlayerControlsFastForwardMultiplier = 2131428374;
    /** R.id.textview_player_controls_playhead_position */
    public static final int textviewPlayerControlsPlayheadPosition = 2131428375;
    /** R.id.textview_player_controls_rewind_multiplier */
    public static final int textviewPlayerControlsRewindMultiplier = 2131428376;
    /** R.id.textview_player_controls_subtitle */
    public static final int textviewPlayerControlsSubtitle = 2131428377;
    /** R.id.textview_player_controls_title */
    public static final int textviewPlayerControlsTitle = 2131428378;
    /** R.id.toggle_button_player_controls_timeline */
    public static final int toggleButtonPlayerControlsTimeline = 2131428379;
    /** R.id.view_player_controls_live_indicator */
    public static final int viewPlayerControlsLiveIndicator = 2131428380;
    /** R.id.view_player_controls_up_next_indicator */
    public static final int viewPlayerControlsUpNextIndicator = 2131428381;
}
