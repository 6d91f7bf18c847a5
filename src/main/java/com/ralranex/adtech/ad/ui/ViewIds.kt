/*
 * Collects the resource ids of the server-side ad overlay in three objects: its views, its layout
 * and its strings. Overlay and measurement code refer to these ids through this one place. Each
 * object is initialized on first access and reads its ids from the SDK's R class at that time.
 */
package com.ralranex.adtech.ad.ui

import com.veltavo.adtech.sdk.R

/** Ids of the server-side ad overlay's views, as viewability measurement names them. */
internal object ViewIds {
    val adInfoContainer: Int = R.id.ad_info_container
    /**
     * Same id as txt_ad_counter below, so renaming the resource affects both entries.
     */
    val adCounterText: Int = R.id.txt_ad_counter
    /**
     * Same id as txt_ad_countdown_timer below.
     */
    val adTimeRemainingText: Int = R.id.txt_ad_countdown_timer
    /**
     * Same id as ad_label below.
     */
    val adLabelText: Int = R.id.ad_label
    val adTopBar: Int = R.id.ad_top_bar
    /**
     * Same id as txt_learn_more below; a view listed under both names is one view.
     */
    val learnMoreButton: Int = R.id.txt_learn_more
    val playPauseButton: Int = R.id.ad_play_pause_button
    val adProgressBar: Int = R.id.ad_progress_bar
    val adBottomBar: Int = R.id.ad_bottom_bar
    val adGradientView: Int = R.id.ad_gradient_view
    val closeAdButton: Int = R.id.close_ad_button

    // The overlay layout's views by their resource names (AdOverlayView finds them so).
    val icon_button_one: Int = R.id.icon_button_one
    /**
     * The four icon buttons match the four AdCorner quadrants ONE to FOUR by name only; no mapping
     * is made here.
     */
    val icon_button_two: Int = R.id.icon_button_two
    val icon_button_three: Int = R.id.icon_button_three
    val icon_button_four: Int = R.id.icon_button_four
    val icon_exit_button: Int = R.id.icon_exit_button
    val txt_learn_more: Int = R.id.txt_learn_more
    val txt_ad_counter: Int = R.id.txt_ad_counter
    val txt_ad_countdown_timer: Int = R.id.txt_ad_countdown_timer
    val txt_ad_skip_counter: Int = R.id.txt_ad_skip_counter
    val sponsor_label: Int = R.id.sponsor_label
    val skippable_ad_layout_parent: Int = R.id.skippable_ad_layout_parent
    val ad_skip: Int = R.id.ad_skip
    val ad_label_parent_layout: Int = R.id.ad_label_parent_layout
    val ad_label: Int = R.id.ad_label
    val ad_container: Int = R.id.ad_container
}

/** The server-side ad overlay's layout. */
internal object LayoutIds {
    val ad_overlay: Int = R.layout.ad_overlay
}

/** The server-side ad overlay's strings (res/values/adtech_overlay_strings.xml). */
internal object StringIds {
    val ad_counter: Int = R.string.ad_counter
    val ad_skip_counter: Int = R.string.ad_skip_counter
    val accessibility_ad: Int = R.string.accessibility_ad
    val accessibility_ad_counter: Int = R.string.accessibility_ad_counter
    val accessibility_sponsor_ad_counter: Int = R.string.accessibility_sponsor_ad_counter
    val accessibility_ad_countdown: Int = R.string.accessibility_ad_countdown
    val accessibility_sponsor_ad_countdown: Int = R.string.accessibility_sponsor_ad_countdown
}
