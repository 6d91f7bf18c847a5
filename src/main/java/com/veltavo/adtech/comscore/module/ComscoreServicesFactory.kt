/*
 * Chooses how the comScore content metadata and the ad metadata resolver are built, based on the
 * configured country. Sweden uses the mms mapper, Italy the auditel builder, and any other country
 * the generic builder. Every branch receives the loaded metadata, the comScore settings and the
 * player dimensions. Only the Swedish branch also receives the session metadata. The resulting
 * pair feeds session creation and the per-ad metadata lookups in the output stream.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.Country
import com.veltavo.adtech.comscore.domain.auditel.buildMetadataPair as createAuditelMetadataPair
import com.veltavo.adtech.comscore.domain.generic.buildStreamPair as createGenericMetadataPair
import com.veltavo.adtech.comscore.domain.mms.MmsMetadataMapper.createPlaybackPair as createMmsMetadataPair
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.services.AdMetadataResolver
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadata

internal fun createMetadataPair(
    comscoreMetadata: ComscoreMetadata,
    sessionMetadata: SessionMetadata,
    loadedMetadata: LoadedMetadata,
    playerDims: PlayerDimensions
): Pair<ComscoreContentMetadata, AdMetadataResolver> {
    return when (comscoreMetadata.country) {
        // The Swedish builder is the only one given both the loaded metadata and its video
        // metadata along with the session metadata.
        Country.SWEDEN ->
            createMmsMetadataPair(
                loadedMetadata,
                loadedMetadata.videoMetadata,
                sessionMetadata,
                comscoreMetadata,
                playerDims
            )
        // The Italian builder takes the video metadata separately but no session metadata.
        Country.ITALY -> {
            createAuditelMetadataPair(
                loadedMetadata,
                loadedMetadata.videoMetadata,
                comscoreMetadata,
                playerDims
            )
        }
        else -> createGenericMetadataPair(comscoreMetadata, loadedMetadata, playerDims)
    }
}
