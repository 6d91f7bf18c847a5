package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

interface VastResponse {
    /**
     * Holds [EMPTY], a response without a session id, non linear ads or ads.
     */
    companion object {
        /**
         * Shared instance with null session id and empty lists; callers can return it instead of
         * null when there is no response.
         */
        val EMPTY = object : VastResponse {
            override val streamProviderSessionId: String? = null
            override val nonLinearAdData: List<NonLinearAdData2> = emptyList()

            override val ads: List<EmptyAdBreak> = emptyList()
        }
    }

    /**
     * Session id of the stream provider, if any
     */
    val streamProviderSessionId: String?

    /**
     * List of all non linear ads
     */
    val nonLinearAdData: List<NonLinearAdData2>

    /**
     * Ad breaks of the response; the EMPTY instance returns an empty list.
     */
    val ads: List<EmptyAdBreak>
}
