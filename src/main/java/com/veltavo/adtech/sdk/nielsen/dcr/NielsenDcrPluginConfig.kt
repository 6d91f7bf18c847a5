package com.veltavo.adtech.sdk.nielsen.dcr

/**
 * Every field except operationMode is nullable, so validation happens in createPluginConfig, which
 * rejects a missing application ID, region, endpoint or application name.
 */
data class NielsenDcrPluginConfig(
    /**
     * Nielsen DCR region.
     */
    val region: String?,

    /**
     * Nielsen DCR application ID.
     */
    val applicationId: String?,

    /**
     * Nielsen DCR endpoint.
     */
    val eventEndpoint: String?,

    /**
     * Nielsen EMM ping endpoint.
     */
    val emmPingEndpoint: String?,

    /**
     * Mappings for adtech event channelIds to Nielsen DCR values.
     */
    val channelMap: ChannelMap?,

    /**
     * The name of the current application
     */
    val applicationName: String?,

    val applicationVersion: String?,

    /**
     * Nielsen Operation Mode.
     *
     * Currently there are 2 modes: Production and Certification.
     */
    val operationMode: OperationMode,
) {
    /**
     * The default IDs are non-null, unlike the optional per-channel subbrand, station ID and
     * client pass parameter.
     */
    data class ChannelMap(
        val defaultChannelId: String,
        val defaultSubbrand: String,
        val defaultStationId: String,
        val channelMappings: List<ChannelMapping>,
    ) {
        data class ChannelMapping(
            val channelId: String,
            val subbrand: String?,
            val stationId: String?,
            val clientPassParam: String?,
        )
    }

    /**
     * Sealed so that a `when` over the mode is exhaustive; createPluginConfig relies on this to
     * choose the endpoint without an else branch.
     */
    sealed class OperationMode {
        data object Production : OperationMode()

        // certification uses the sandbox endpoint instead of the event endpoint
        data class Certification(val sandboxEndpoint: String) : OperationMode()
    }
}
