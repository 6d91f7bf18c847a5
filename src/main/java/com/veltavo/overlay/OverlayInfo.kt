/*
 * Describes an overlay by index and layout resource id, and maps the layout id to an OverlayType
 * by comparing it with the ids in PlayerErrorViewIds. The type is recomputed on every read. Any id
 * not listed there maps to UNDEFINED.
 */
package com.veltavo.overlay

import com.veltavo.videoplayer.PlayerErrorViewIds

data class OverlayInfo(
    val index: Int,
    val layoutId: Int
) {

    /**
     * Branches are tried in order, so if two PlayerErrorViewIds fields held the same id, the
     * earlier branch would decide the type.
     */
    val overlayType: OverlayType
        get() =
            when (layoutId) {
                PlayerErrorViewIds.serverSideAdOverlay -> {
                    OverlayType.SERVER_SIDE_AD
                }
                PlayerErrorViewIds.serverSideAdCastOverlay -> {
                    OverlayType.SERVER_SIDE_AD_CAST
                }
                PlayerErrorViewIds.playNextOverlay -> {
                    OverlayType.PLAY_NEXT
                }
                PlayerErrorViewIds.contentRatingOverlay -> {
                    OverlayType.CONTENT_RATING
                }
                PlayerErrorViewIds.interactiveAdOverlay -> {
                    OverlayType.INTERACTIVE_AD
                }
                PlayerErrorViewIds.pauseAdOverlay -> {
                    OverlayType.PAUSE_AD
                }
                PlayerErrorViewIds.skipIntroRecapOverlay -> {
                    OverlayType.SKIP_INTRO_RECAP
                }
                else -> {
                    OverlayType.UNDEFINED
                }
            }

    /**
     * PlayerOverlayController has dedicated rules only for PLAY_NEXT, the two server-side ad types
     * and INTERACTIVE_AD. CONTENT_RATING, PAUSE_AD, SKIP_INTRO_RECAP and UNDEFINED all fall to its
     * default rule.
     */
    enum class OverlayType {
        PLAY_NEXT,
        SERVER_SIDE_AD,
        SERVER_SIDE_AD_CAST,
        CONTENT_RATING,
        INTERACTIVE_AD,
        PAUSE_AD,
        SKIP_INTRO_RECAP,
        UNDEFINED
    }
}
