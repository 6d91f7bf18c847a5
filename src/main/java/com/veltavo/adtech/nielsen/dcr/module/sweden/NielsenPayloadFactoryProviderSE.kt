/*
 * Builds SE Nielsen payload factories for one playback session. Device fields are fixed once, when
 * the provider is constructed. createFactory returns a factory for each playback section. On each
 * call, that factory combines the device fields with freshly built content metadata, the section's
 * ad metadata and the current time into a NielsenPayloadSE.
 */
package com.veltavo.adtech.nielsen.dcr.module.sweden

import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.nielsen.dcr.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.domain.sha512Hex
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenDeviceInfoSE
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenPayloadSE
import com.veltavo.adtech.nielsen.dcr.module.NielsenFirstPartyId
import com.veltavo.adtech.nielsen.dcr.module.NielsenPayloadFactory
import com.veltavo.adtech.nielsen.dcr.module.NielsenPayloadFactoryProvider
import com.veltavo.adtech.nielsen.dcr.module.PlaybackEvent
import com.veltavo.adtech.nielsen.dcr.module.getIdOrEmpty
import com.veltavo.adtech.nielsen.dcr.module.isFlagged
import com.veltavo.adtech.nielsen.dcr.module.toPayloadType
import java.util.Date

internal class NielsenPayloadFactoryProviderSE(
    private val config: NielsenConfig,
    private val session: SessionMetadata,
    private val loadedMetadata: LoadedMetadata,
    private val firstPartyId: NielsenFirstPartyId,
    private val sessid: String,
) : NielsenPayloadFactoryProvider {

    /**
     * Computed once and shared by every payload from this provider. hemUnknown is the SHA-512 hex
     * of the user's email, or empty when there is no user or no email.
     */
    private val deviceInfo: NielsenDeviceInfoSE = NielsenDeviceInfoSE(
        devId = session.getIdOrEmpty(),
        apn = config.apiKey,
        apv = config.clientVersion,
        uoo = session.isFlagged(),
        fpid = firstPartyId.id,
        fpcrtm = firstPartyId.created.toString(),
        hemUnknown = session.user?.email?.sha512Hex().orEmpty(),
    )

    override fun createFactory(
        section: PlaybackEvent,
        initialPlayhead: Long,
    ): NielsenPayloadFactory {
        // Ad metadata is mapped once per section, not once per payload. Only ad sections carry it;
        // every other section sends a null ad block.
        val adProviderData = if (section is PlaybackEvent.AdEvent) {
            mapAdMetadata(section.adState)
        } else {
            null
        }
        // Content metadata is rebuilt on every call because programMetadata can differ between
        // calls. utc is also taken at call time, in epoch milliseconds.
        return NielsenPayloadFactory { position, event, programMetadata ->
            val contentMetadata = buildContentMetadata(
                sessionMetadata = session,
                loadedMetadata = loadedMetadata,
                nielsenConfig = config,
                programMetadata = programMetadata,
            )
            NielsenPayloadSE(
                devInfo = deviceInfo,
                event = event,
                position = position,
                sessid = sessid,
                type = section.toPayloadType(),
                utc = Date().time,
                metadata = NielsenPayloadSE.Metadata(
                    content = contentMetadata,
                    ad = adProviderData,
                ),
            )
        }
    }
}
