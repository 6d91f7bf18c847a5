/*
 * Supplies Denmark Nielsen payload builders for one loaded video and session. Device info is built
 * once at construction and reused by every payload. createFactory then fixes the playback section
 * and offset, and returns a builder that is called with a timestamp, an event and program
 * metadata. Each builder call maps the content section afresh through DenmarkContentMapper and
 * attaches the ad section only for ad events.
 */
package com.veltavo.adtech.nielsen.dcr.module.denmark

import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.events.AdEventFields
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.nielsen.dcr.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import com.veltavo.adtech.nielsen.dcr.domain.NielsenAdMetadataDefault
import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenDeviceInfoDK
import com.veltavo.adtech.nielsen.dcr.domain.denmark.NielsenPayloadDK
import com.veltavo.adtech.nielsen.dcr.module.NielsenFirstPartyId
import com.veltavo.adtech.nielsen.dcr.module.NielsenPayloadFactory
import com.veltavo.adtech.nielsen.dcr.module.NielsenPayloadFactoryProvider
import com.veltavo.adtech.nielsen.dcr.module.PlaybackEvent
import com.veltavo.adtech.nielsen.dcr.module.getFilmCodeOrAdId
import com.veltavo.adtech.nielsen.dcr.module.getIdOrEmpty
import com.veltavo.adtech.nielsen.dcr.module.toAdType
import com.veltavo.adtech.nielsen.dcr.module.toPayloadType
import java.util.Date

/**
 * session is a plain constructor parameter: it is read only while building deviceInfo and is not
 * kept afterwards, while sessid goes unchanged into every payload.
 */
internal class DenmarkPayloadFactory(
    private val config: NielsenConfig,
    session: SessionMetadata,
    private val loadedMetadata: LoadedMetadata,
    firstPartyId: NielsenFirstPartyId,
    private val sessid: String
) : NielsenPayloadFactoryProvider {

    private val deviceInfo = NielsenDeviceInfoDK(
        devId = session.getIdOrEmpty(),
        apn = config.apiKey,
        apv = config.clientVersion,
        fpid = firstPartyId.id,
        fpcrtm = firstPartyId.created.toString()
    )

    override fun createFactory(
        section: PlaybackEvent,
        offset: Long
    ): NielsenPayloadFactory {
        // Ad metadata is worked out once per createFactory call, so every payload from the
        // returned builder carries the same ad asset and break type, and sections that are not ad
        // events get null.
        val namd: NielsenAdMetadataDefault? = if (section is PlaybackEvent.AdEvent) {
            section.adState.toAdMetadata()
        } else null

        // utc is read from the clock in epoch milliseconds on each builder call, not when
        // createFactory ran, while offset stays the value captured here. A missing channel map
        // becomes an empty one on each call.
        return NielsenPayloadFactory { timeStamp, event, metadata ->
            NielsenPayloadDK(
                devInfo = deviceInfo,
                event = event,
                position = timeStamp,
                sessid = sessid,
                type = section.toPayloadType(),
                utc = Date().time,
                metadata = NielsenPayloadDK.Metadata(
                    content = DenmarkContentMapper.toContentMetadata(
                        loadedMetadata = loadedMetadata,
                        offset = offset,
                        index = config.retryCount,
                        channelMap = config.channelMap ?: ChannelMap.createEmpty(),
                        programMetadata = metadata
                    ),
                    ad = namd
                )
            )
        }
    }

    /**
     * Uses the ad's film code or ad id as the asset id and maps the ad break's break type to the
     * payload's ad type.
     */
    fun AdEventFields.toAdMetadata(): NielsenAdMetadataDefault {
        return NielsenAdMetadataDefault(
            assetid = ad.getFilmCodeOrAdId(),
            type = this.adBreak.breakType.toAdType()
        )
    }
}
