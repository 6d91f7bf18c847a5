package com.veltavo.sonicclient.model

/**
 * The DRM protection of a stream: whether DRM or clear key is used, the DRM token and device id,
 * and the licence and certificate URLs per key system.
 */
class SProtection {
    var drmEnabled: Boolean = false

    var clearkeyEnabled: Boolean = false

    var drmToken: String? = null

    var drmDeviceId: String? = null

    var schemes: Schemes? = null

    class Schemes {
        var clearkey: Scheme? = null

        var widevine: Scheme? = null

        var playready: Scheme? = null

        var fairplay: Scheme? = null
    }

    class Scheme {
        var licenseUrl: String? = null

        var certificateUrl: String? = null
    }
}
