package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import com.veltavo.adtech.googlepal.nonce.services.NonceRequestConfig
import com.google.ads.interactivemedia.pal.ConsentSettings
import com.google.ads.interactivemedia.pal.NonceRequest
import com.google.android.tv.ads.SignalCollector as j

/**
 * Converts our internal [NonceRequestConfig] to the PAL SDK's [NonceRequest].
 */
internal fun NonceRequestConfig.toPalRequest(): NonceRequest {
    val requestBuilder = NonceRequest.builder()
        .c(descriptionUrl)
        .d(isIconSupported)
        .h(omidVersion)
        .f(omidPartnerName)
        .g(omidPartnerVersion)
        .j(playerType)
        .k(playerVersion)
        .l(ppid)
        .m(sessionId)
        .o(supportedApiFrameworks)
        .q(screenDimensions.width)
        .p(screenDimensions.height)
        .r(willAdAutoPlay)
        .willAdPlayMuted(willAdPlayMuted)

    // The extra builder value is added only when this flag is set; otherwise the request omits it.
    if (isAndroidTv) {
        requestBuilder.i(j())
    }
    return requestBuilder.build()
}

/**
 * Converts our internal [GooglePalConsentSettings] to the PAL SDK's [ConsentSettings].
 */
internal fun GooglePalConsentSettings.toPalSettings(): ConsentSettings {
    // Storage permission is the only consent value passed to the SDK.
    return ConsentSettings.builder()
        .a(allowStorage)
        .build()
}
