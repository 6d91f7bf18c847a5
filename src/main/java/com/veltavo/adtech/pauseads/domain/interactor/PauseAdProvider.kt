/*
 * Declares a suspending source that returns a pause ad for an instant and metadata, or null when
 * it yields none.
 */
package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.PauseAd
import com.ralranex.gmss.SsaiInfoMarker

/**
 * Interface with single method to load PauseAds
 */
interface PauseAdProvider : SsaiInfoMarker {
    suspend fun fetchAd(instant: Instant2, debugMetadataProvider: PauseAdStream.PauseAdMetadata): PauseAd?
}
