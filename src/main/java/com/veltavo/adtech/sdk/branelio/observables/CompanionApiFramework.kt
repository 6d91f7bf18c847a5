package com.veltavo.adtech.sdk.branelio.observables

/**
 * The companion API frameworks the BraneLio overlay can show, as the ad servers name them (the
 * same two the Verizon ad mapper picks the BraneLio companion by).
 */
internal enum class CompanionApiFramework(val apiFramework: String) {
    BRANELIO("branelio"),
    BRANELIO_SELECTOR("branelio_selector")
}
