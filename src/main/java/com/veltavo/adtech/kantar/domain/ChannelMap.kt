package com.veltavo.adtech.kantar.domain

/**
 * Distribution ids are looked up in mappings first, and the per-kind default applies only when no
 * mapping matches.
 */
data class ChannelMap(
    /**
     * List of ChannelMapping, mapping a video distributionId to a Kantar stream value.
     */
    val mappings: List<ChannelMapping>,

    /**
     * Default VOD Stream value, used by Kantar when no stream affiliation is available.
     */
    val defaultStreamValueForVod: String?,

    /**
     * Default LIVE LINEAR Stream value, used by Kantar when no stream affiliation is available.
     */
    val defaultStreamValueForLiveLinear: String?,

    /**
     * Default LIVE EVENT Stream value, used by Kantar when no stream affiliation is available.
     */
    val defaultStreamValueForLiveEvent: String?,
) {
    data class ChannelMapping(
        /**
         * Id of the video distribution.
         */
        val distributionId: String?,
        /**
         * Channel name.
         */
        val name: String,
        /**
         * Name of the stream, as provide by Kantar.
         */
        val streamValue: String,
    )

    // Stream values keyed by distribution id; mappings without an id are skipped.
    private val streamValuesByKey = mappings.mapNotNull { m ->
        m.distributionId?.let { id -> id to m.streamValue }
    }.toMap()

    companion object;

    /**
     * A null or unmapped key falls back to the live event default, then to an empty string, so the
     * result is never null.
     */
    fun resolveLiveEventStream(key: String?) =
        streamValuesByKey[key] ?: defaultStreamValueForLiveEvent ?: ""

    /**
     * Same lookup as above, but the fallback is the live linear default. If two mappings share a
     * distribution id, the last one wins.
     */
    fun resolveLiveLinearStream(key: String?) =
        streamValuesByKey[key] ?: defaultStreamValueForLiveLinear ?: ""
}
