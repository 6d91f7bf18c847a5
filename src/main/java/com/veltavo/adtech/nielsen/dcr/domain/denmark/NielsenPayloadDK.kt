/*
 * Serializable model of a regional Nielsen payload that carries device info, session id, event,
 * payload type, playback position, UTC value and metadata, where the metadata combines content
 * metadata with an optional ad block.
 */
package com.veltavo.adtech.nielsen.dcr.domain.denmark

import com.veltavo.adtech.common.Instant2 as Position
import com.veltavo.adtech.nielsen.dcr.domain.NielsenAdMetadataDefault
import com.veltavo.adtech.nielsen.dcr.domain.PositionAsStringWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.LongAsStringSerializer as UtcSerializer
import kotlinx.serialization.Serializable

/**
 * Position and utc are encoded through the named custom serializers rather than the defaults for
 * their types.
 */
@Serializable
data class NielsenPayloadDK(
    val devInfo: NielsenDeviceInfoDK,
    override val event: RegionalNielsenPayload.NielsenEvent,
    @Serializable(PositionAsStringWholeSecondsSerializer::class) override val position: Position,
    val sessid: String,
    override val type: RegionalNielsenPayload.NielsenPayloadType,
    @Serializable(UtcSerializer::class) val utc: Long,
    override val metadata: Metadata
) : RegionalNielsenPayload {

    /**
     * Ad is nullable but has no default, so kotlinx.serialization still expects the key in input;
     * an explicit null is accepted.
     */
    @Serializable
    data class Metadata(
        override val content: NielsenContentMetadataDK,
        val ad: NielsenAdMetadataDefault?
    ): RegionalNielsenPayload.Metadata
}
