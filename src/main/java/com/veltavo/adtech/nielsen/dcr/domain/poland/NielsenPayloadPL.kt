/*
 * Defines a serializable payload implementing RegionalNielsenPayload that adds device info, a
 * session id and a utc value to the shared event, position, type and metadata. The nested Metadata
 * pairs content metadata with optional ad metadata.
 */
package com.veltavo.adtech.nielsen.dcr.domain.poland

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.nielsen.dcr.domain.LongAsStringSerializer
import com.veltavo.adtech.nielsen.dcr.domain.NielsenAdMetadataDefault
import com.veltavo.adtech.nielsen.dcr.domain.PositionAsStringWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class NielsenPayloadPL(
    @SerialName("devInfo")
    val devInfo: NielsenDeviceInfoPL,
    @SerialName("event")
    override val event: RegionalNielsenPayload.NielsenEvent,
    @SerialName("position")
    @Serializable(PositionAsStringWholeSecondsSerializer::class)
    override val position: Instant2,
    @SerialName("sessid")
    val sessid: String,
    @SerialName("type")
    override val type: RegionalNielsenPayload.NielsenPayloadType,
    @SerialName("utc")
    @Serializable(with = LongAsStringSerializer::class)
    val utc: Long,
    @SerialName("metadata")
    override val metadata: NielsenPayloadPL.Metadata
) : RegionalNielsenPayload {

    /**
     * Because ad has no default value, decoding needs the ad key to be present, though its value
     * may be null.
     */
    @Serializable
    data class Metadata(
        @SerialName("content")
        override val content: NielsenContentMetadataPL,
        @SerialName("ad")
        val ad: NielsenAdMetadataDefault?
    ) : RegionalNielsenPayload.Metadata
}
