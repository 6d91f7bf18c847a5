package com.veltavo.sonicclient.model

import java.util.Date

/**
 * The viewing history of a video for the user.
 */
class SViewingHistory {
    var isViewed: Boolean = false
    var isCompleted: Boolean = false
    var position: Int = 0
    var lastStartedTimestamp: Date? = null
}
