/*
 * Holds the view ids the player layouts use, taken from R.id, in one place: ad views, controls,
 * casting, error screen, overlays, play-next card and partner logo. The values are plain Int ids,
 * so callers pass them to findViewById or compare them with view ids.
 */
package com.veltavo.videoplayer

/**
 * Ids of the views that the player's views and overlays look up in their layouts.
 */
object PlayerErrorViewIds {
    /**
     * Ids of the ad player view, its root, its volume toggle and its loading indicator.
     */
    val adView = R.id.vp_ad_view
    val adViewRoot = R.id.vp_ad_view_root
    val adVolume = R.id.vp_ad_volume
    val loadingView = R.id.vp_ad_loading
    /**
     * Ids of the playback controls: back, scrubber, time labels, seek buttons and layout
     * guideline.
     */
    val backButton = R.id.vp_back_button
    val scrubberTimeBar = R.id.vp_scrubber_time_bar
    val duration = R.id.vp_duration
    val playPosition = R.id.vp_play_position
    val rewindButton = R.id.vp_rewind_button
    val fastForwardButton = R.id.vp_fast_forward_button
    val castingContainer = R.id.vp_casting_container
    val castingDeviceName = R.id.vp_casting_device_name
    val controlsGuideline = R.id.vp_controls_guideline
    /**
     * Ids of the error screen. Its back button id differs from `backButton` above.
     */
    val iconId = R.id.vp_error_icon
    val backButtonId = R.id.vp_error_back_button
    val buttonId = R.id.vp_error_button
    val castErrorButtonId = R.id.vp_cast_error_button
    val messageTextId = R.id.vp_error_message
    val errorCodeTextId = R.id.vp_error_code
    val supportTextId = R.id.vp_error_support
    /**
     * Ids of the overlay containers drawn over the video.
     */
    val serverSideAdOverlay = R.id.vp_server_side_ad_overlay
    val serverSideAdCastOverlay = R.id.vp_server_side_ad_cast_overlay
    val fullscreenButton = R.id.vp_fullscreen_button
    val playNextOverlay = R.id.vp_play_next_overlay
    val contentRatingOverlay = R.id.vp_content_rating_overlay
    val interactiveAdOverlay = R.id.vp_interactive_ad_overlay
    val pauseAdOverlay = R.id.vp_pause_ad_overlay
    val skipIntroRecapOverlay = R.id.vp_skip_intro_recap_overlay
    /**
     * Ids of the views inside the play-next card.
     */
    val playNextClose = R.id.vp_play_next_close
    val playNextCountdown = R.id.vp_play_next_countdown
    val playNextExtraInfo = R.id.vp_play_next_extra_info
    val playNextSubtitle = R.id.vp_play_next_subtitle
    val playNextThumbnail = R.id.vp_play_next_thumbnail
    val playNextTitle = R.id.vp_play_next_title
    /**
     * Ids of the partner logo, image and container.
     */
    val PLAYER_PARTNER_LOGO_IMAGE_ID = R.id.vp_partner_logo_image
    val PLAYER_PARTNER_LOGO_CONTAINER_ID = R.id.vp_partner_logo_container
}
