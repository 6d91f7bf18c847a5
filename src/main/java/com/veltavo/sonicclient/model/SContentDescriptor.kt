package com.veltavo.sonicclient.model

/**
 * A content descriptor (attribute `contentDescriptors`): its code in a rating system.
 */
class SContentDescriptor {
    var code: String? = null

    var system: String? = null
}
