/*
 * Turns the cast connection metadata from the feature into the CastConfig used for casting. It
 * copies seven connection fields and tags the content type.
 */
package com.veltavo.tve

import com.veltavo.luna.features.CastMetadataFeature
import com.veltavo.player.cast.data.SonicCastConnectionMetadata
import com.veltavo.player.castsender.CastConfig
import com.veltavo.tve.model.CastConfigMetadata

class ChromecastConfigMapper(private val chromecastFeature: CastMetadataFeature) {

    /**
     * The same isChannel flag selects both the metadata requested and the type tag.
     */
    fun buildCastConfig(isChannel: Boolean): CastConfig {
        val castConnectionMetadata = chromecastFeature.getCastConnectionMetadata(isChannel)
        // This unchecked cast throws ClassCastException whenever the feature returns any other
        // metadata type.
        val castMetadata = castConnectionMetadata as SonicCastConnectionMetadata
        return CastConfigMetadata(
            host = castMetadata.host,
            restrictedToken = castMetadata.restrictedToken,
            realm = castMetadata.realm,
            siteLookupKey = castMetadata.siteLookupKey,
            hth = castMetadata.hth,
            bid = castMetadata.bid,
            appName = castMetadata.appName,
            type = if (isChannel) "CHANNEL" else "VIDEO"
        )
    }

    companion object
}
