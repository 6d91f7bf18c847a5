package com.veltavo.sonicclient.model

/**
 * One stream a playback response offers: its URL and type, whether it is the fallback, its
 * provider and CDN, its DRM protection and its mode.
 */
class SStreamInfo {
    var url: String? = null

    var type: String? = null

    var fallback: Boolean = false

    var provider: String? = null

    var cdn: String? = null

    var protection: SProtection? = null

    var streamMode: SStreamMode? = null
}
