/*
 * Declares a serializable payload implementing RegionalNielsenPayload, which adds device info, a
 * session id and a utc timestamp to the shared event, position, type and metadata. Position and
 * utc are encoded as strings through custom serializers.
 */
package com.veltavo.adtech.nielsen.dcr.domain.sweden

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.nielsen.dcr.domain.LongAsStringSerializer
import com.veltavo.adtech.nielsen.dcr.domain.PositionAsStringWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class NielsenPayloadSE(
    val devInfo: NielsenDeviceInfoSE,
    override val event: RegionalNielsenPayload.NielsenEvent,
    @Serializable(with = PositionAsStringWholeSecondsSerializer::class)
    override val position: Instant2,
    val sessid: String,
    override val type: RegionalNielsenPayload.NielsenPayloadType,
    @Serializable(with = LongAsStringSerializer::class)
    val utc: Long,
    override val metadata: Metadata,
) : RegionalNielsenPayload {

    /**
     * Because ad is nullable, a payload can carry content metadata with no ad metadata at all.
     */
    @Serializable
    class Metadata(
        @SerialName("content")
        override val content: NielsenContentMetadataSE,
        val ad: NielsenAdMetadataSE?,
    ) : RegionalNielsenPayload.Metadata
}
