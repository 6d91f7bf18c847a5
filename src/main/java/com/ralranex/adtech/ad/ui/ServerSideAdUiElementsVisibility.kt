package com.ralranex.adtech.ad.ui

/**
 * Boolean grouping of the different states of the visibility of the different ad elements
 *
 * @property isLearnMoreVisible "Learn more" visibility
 * @property isAdTimerVisible Ad timer visibility
 * @property isAdBadgeVisible Ad badge visibility
 * @property isAdSkipVisible Ad skip visibility
 * @property isAdSkipCounterVisible Ad skip counter visibility
 * @property isSponsorLabelVisible Sponsor Label visibility
 * @property isAdCounterVisible Ad Counter visibility
 */
data class ServerSideAdUiElementsVisibility(
    val isLearnMoreVisible: Boolean = false,
    val isAdTimerVisible: Boolean = false,
    val isAdBadgeVisible: Boolean = false,
    val isSponsorLabelVisible: Boolean = false,
    val isAdCounterVisible: Boolean = false,
    val isAdSkipVisible: Boolean = false,
    val isAdSkipCounterVisible: Boolean = false
)
