/*
 * Bundles one stream's ad and playback identifiers; a null ticketStubAd means no overlay is shown
 * for that stream.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ads.TicketStubAd

data class Stream(
    val ticketStubAd: TicketStubAd?,
    val playbackId: String,
    val playbackStartType: ContentMetadata2,
    val videoId: String,
    val streamType: StreamType2,
    val streamProviderSessionId: String?,
    val clientStreamType: String?,
)
