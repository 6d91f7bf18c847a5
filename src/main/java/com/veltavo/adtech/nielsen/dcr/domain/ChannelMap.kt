/*
 * Resolves per-channel subbrand, station id and client pass param from a list of mappings, falling
 * back to defaults when a channel has no entry. The lookup maps are built once, when the object is
 * constructed.
 */
package com.veltavo.adtech.nielsen.dcr.domain

data class ChannelMap constructor(
    val mappings: List<ChannelMapping>,
    val defaultSubbrand: String?,
    val defaultStationId: String? = null,
    val defaultSubbrandForLive: String? = null,
    val defaultSubbrandForVod: String? = null,
) {
    /**
     * Mappings with a null value are skipped, and if a channelId appears twice, toMap keeps the
     * later one.
     */
    val subbrandByChannelId = mappings.mapNotNull {
        it.subbrand?.let { subbrand ->
            it.channelId to subbrand
        }
    }.toMap()

    val stationIdByChannelId = mappings.mapNotNull {
        it.stationId?.let { stationId ->
            it.channelId to stationId
        }
    }.toMap()

    val clientPassParamByChannelId = mappings.mapNotNull {
        it.clientPassParam?.let { clientPassParam ->
            it.channelId to clientPassParam
        }
    }.toMap()

    data class ChannelMapping(
        val channelId: String,
        val subbrand: String?,
        val stationId: String?,
        val clientPassParam: String?,
    )

    companion object {
        fun createEmpty() = ChannelMap(emptyList(), null, null)
    }

    /**
     * There is no default for this value, so an unknown or null channelId yields an empty string.
     */
    fun getClientPassParam(channelId: String?): String =
        clientPassParamByChannelId[channelId].orEmpty()

    fun getStationId(channelId: String?): String =
        stationIdByChannelId[channelId] ?: defaultStationId.orEmpty()

    fun getSubbrand(channelId: String?, isLive: Boolean? = null): String {
        // isLive only picks the fallback: null uses defaultSubbrand, true the live default, false
        // the VOD default; a mapped subbrand always wins.
        val defaultSubbrand = when (isLive) {
            null -> defaultSubbrand
            true -> defaultSubbrandForLive
            false -> defaultSubbrandForVod
        }
        return subbrandByChannelId[channelId] ?: defaultSubbrand.orEmpty()
    }
}
