package com.veltavo.sonicclient.model

/**
 * What the user's entitlements are for a playback: packages, products and features.
 */
class SPlaybackUserInfo {
    var packages: List<String>? = null

    var products: List<String>? = null

    var features: List<String>? = null
}
