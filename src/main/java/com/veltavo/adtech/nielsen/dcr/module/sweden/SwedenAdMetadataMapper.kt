package com.veltavo.adtech.nielsen.dcr.module.sweden

import com.veltavo.adtech.core.modules.events.AdEventFields
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenAdMetadataSE
import com.veltavo.adtech.nielsen.dcr.domain.toYesNo
import com.veltavo.adtech.nielsen.dcr.module.getFilmCodeOrDefault
import com.veltavo.adtech.nielsen.dcr.module.toAdType

/**
 * Builds the Swedish ad block; an ad counts as viewed only when it has a non-blank creative id,
 * and ad blocking is always reported as no.
 */
internal fun mapAdMetadata(adState: AdEventFields): NielsenAdMetadataSE =
    NielsenAdMetadataSE(
        adType = adState.adBreak.adType.toAdType(),
        filmCode = adState.ad.getFilmCodeOrDefault(),
        adDuration = adState.ad.duration,
        adBlocked = false.toYesNo(),
        adViewed = (!adState.ad.creativeId.isNullOrBlank()).toYesNo(),
        clientId = adState.ad.adSourceMetadata?.adSystem.orEmpty(),
        adIdx = NielsenAdMetadataSE.AdIdx(adState.adIndexInBreak, adState.adBreak.ads.size),
    )
