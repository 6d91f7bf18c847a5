package com.veltavo.adtech.sdk.branelio.adapter.events

/**
 * What failed in the BraneLio SDK, as the adapter reports it with [AdEvent.Error].
 */
enum class AdapterErrorType {
    BRANELIO_MANIFEST_UNAVAILABLE_ERROR,
    BRANELIO_WEBVIEW_ERROR,
    BRANELIO_SDK_LOAD_ERROR,
    BRANELIO_AD_UNAVAILABLE_ERROR
}
