/*
 * Function interface that turns one ad and its enclosing break into an ad event model.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.comscore.domain.models.AdEventModel
import com.veltavo.adtech.core.models.ads.Ad2 as Ad
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak

internal fun interface AdMetadataResolver {
    fun createAdMetadata(ad: Ad, adBreak: AdBreak): AdEventModel
}
