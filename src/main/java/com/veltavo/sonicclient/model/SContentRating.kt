package com.veltavo.sonicclient.model

/**
 * A content rating (attribute `contentRatings`): its code in a rating system.
 */
class SContentRating {
    var code: String? = null

    var system: String? = null
}
