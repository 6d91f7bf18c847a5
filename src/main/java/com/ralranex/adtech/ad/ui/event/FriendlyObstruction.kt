package com.ralranex.adtech.ad.ui.event

/**
 * A view of the ad overlay that covers the video on purpose (controls, labels), reported to
 * viewability measurement so it does not count against the ad.
 *
 * @property viewId the id of the view inside the player view
 */
data class FriendlyObstruction(
    val viewId: Int,
    val purpose: ObstructionPurpose,
) {
    enum class ObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, OTHER }
}
