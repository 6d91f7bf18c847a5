/*
 * Maps one ad's state into SE Nielsen ad metadata. isprogrammatic is always reported as false, and
 * third-party status follows whether the creative id is non-blank. adidx pairs the ad's index in
 * its break with the break's ad count, so a break of four ads gives AdIdx(adIndexInBreak, 4).
 */
package com.veltavo.adtech.nielsen.dcr.module.sweden

import com.veltavo.adtech.core.modules.events.AdEventFields
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenAdMetadataSE
import com.veltavo.adtech.nielsen.dcr.domain.toYesNo
import com.veltavo.adtech.nielsen.dcr.module.getFilmCodeOrDefault
import com.veltavo.adtech.nielsen.dcr.module.toAdType

internal fun mapAdMetadata(adState: AdEventFields): NielsenAdMetadataSE =
    NielsenAdMetadataSE(
        type = adState.adBreak.breakType.toAdType(),
        assetid = adState.ad.getFilmCodeOrDefault(),
        length = adState.ad.duration,
        isprogrammatic = false.toYesNo(),
        isthirdpartyad = (!adState.ad.creativeId.isNullOrBlank()).toYesNo(),
        adplatformorigin = adState.ad.adSourceMetadata?.adSystem.orEmpty(),
        adidx = NielsenAdMetadataSE.AdIdx(adState.adIndexInBreak, adState.adBreak.ads.size),
    )
