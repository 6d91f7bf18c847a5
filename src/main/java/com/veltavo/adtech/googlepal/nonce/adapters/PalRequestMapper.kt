/*
 * Maps the library's request and consent types onto PAL SDK builders: request fields are copied
 * across, with an extra platform signal collector for Android TV, and consent carries only the
 * storage flag.
 */
package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import com.veltavo.adtech.googlepal.nonce.services.NonceRequestConfig
import com.google.ads.interactivemedia.pal.ConsentSettings
import com.google.ads.interactivemedia.pal.NonceRequest
import com.google.android.tv.ads.SignalCollector

/**
 * Converts our internal [NonceRequestConfig] to the PAL SDK's [NonceRequest].
 */
internal fun NonceRequestConfig.toPalRequest(): NonceRequest {
    // Screen dimensions are split into separate player width and height values, and every other
    // field passes through unchanged.
    val requestBuilder = NonceRequest.builder()
        .descriptionURL(descriptionUrl)
        .iconsSupported(isIconSupported)
        .omidVersion(omidVersion)
        .omidPartnerName(omidPartnerName)
        .omidPartnerVersion(omidPartnerVersion)
        .playerType(playerType)
        .playerVersion(playerVersion)
        .ppid(ppid)
        .sessionId(sessionId)
        .supportedApiFrameworks(supportedApiFrameworks)
        .videoPlayerWidth(screenDimensions.width)
        .videoPlayerHeight(screenDimensions.height)
        .willAdAutoPlay(willAdAutoPlay)
        .willAdPlayMuted(willAdPlayMuted)

    // A fresh SignalCollector is attached to each request only when the config marks the device as
    // Android TV, and no collector is set otherwise.
    if (isAndroidTv) {
        requestBuilder.platformSignalCollector(SignalCollector())
    }
    return requestBuilder.build()
}

/**
 * Converts our internal [GooglePalConsentSettings] to the PAL SDK's [ConsentSettings].
 */
internal fun GooglePalConsentSettings.toPalSettings(): ConsentSettings {
    return ConsentSettings.builder()
        .allowStorage(allowStorage)
        .build()
}
