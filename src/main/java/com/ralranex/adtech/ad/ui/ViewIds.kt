package com.ralranex.adtech.ad.ui

import com.veltavo.adtech.sdk.R

/** Ids of the server-side ad overlay's views, as viewability measurement names them. */
internal object ViewIds {
    val adInfoContainer: Int = R.id.ad_info_container
    val adCounterText: Int = R.id.txt_ad_counter
    val adTimeRemainingText: Int = R.id.txt_ad_countdown_timer
    val adLabelText: Int = R.id.ad_label
    val adTopBar: Int = R.id.ad_top_bar
    val learnMoreButton: Int = R.id.txt_learn_more
    val playPauseButton: Int = R.id.ad_play_pause_button
    val adProgressBar: Int = R.id.ad_progress_bar
    val adBottomBar: Int = R.id.ad_bottom_bar
    val adGradientView: Int = R.id.ad_gradient_view
    val closeAdButton: Int = R.id.close_ad_button
}
