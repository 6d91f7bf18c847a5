/*
 * Contract for reporting an ad interaction on a playable; each report pairs the asset with an
 * AdInteractionData record.
 */
package com.ralranex.adtech.ad.ui

import com.veltavo.player.common.models.Playable

interface AdInteractionTracker {
    /**
     * Only playbackId, targetURI and targetText must be given; every other field has a default
     * that describes a learn-more button on the video player screen.
     */
    class AdInteractionData(
        val playbackId: String,
        val contentType: String = "ad",
        val elementType: String = "BUTTON",
        val elementTypeSubType: String = "LEARN_MORE",
        val contentId: String = "",
        val element: String = "ad-link",
        val location: String = "videoplayer||",
        val locationPosition: Int = 0,
        val personalized: Boolean = false,
        val screenName: String = "videoplayer",
        val screenURI: String = "videoplayer",
        val targetURI: String,
        val targetText: String,
    )

    fun trackInteraction(
        assetId: Playable,
        interactionData: AdInteractionData,
    )
}
