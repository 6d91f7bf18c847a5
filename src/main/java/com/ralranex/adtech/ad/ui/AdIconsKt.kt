/*
 * Builds the Google TV ads fallback-image set for an icon click from the player's icon data, and
 * supplies the error event that is reported when an image load fails.
 */
package com.ralranex.adtech.ad.ui

import androidx.annotation.VisibleForTesting
import com.veltavo.player.common.models.timeline.vastdata.IconData
import com.google.android.tv.ads.IconClickFallbackImage
import com.google.android.tv.ads.IconClickFallbackImages
import com.ralranex.adtech.ad.ui.eventstreams.WhyThisAdSchemaImpl

/**
 * Both functions return the same WhyThisAdSchemaImpl object, so every caller gets one shared
 * instance.
 */
internal fun getDefaultErrorEvent() = getErrorEvent()

internal fun getErrorEvent(): WhyThisAdSchemaImpl {
      return WhyThisAdSchemaImpl
}

@VisibleForTesting
fun List<IconData.IconFallbackImage>.toGoogleAdIcons(): IconClickFallbackImages =
    IconClickFallbackImages.builder(
        map {
            // Each entry becomes one image whose creative type is always image/png, and whose
            // width and height are converted with toInt.
            IconClickFallbackImage.builder()
                .setWidth(it.width.toInt())
                .setHeight(it.height.toInt())
                .setAltText(it.altText)
                .setCreativeType("image/png")
                .setStaticResourceUri(it.staticResource)
                .build()
        }
    ).build()
