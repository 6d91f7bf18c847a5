package com.ralranex.player.sonic.pir.model.response

import java.util.Date

/**
 * Represents the viewing state of a user in the application.
 */
class ViewingState {

    /**
     * Indicates if the asset has been watched.
     * true if viewed, false otherwise.
     */
    var watched: Boolean = false

    /**
     * Indicates if the asset has been completed.
     * true if completed, false otherwise.
     */
    var completed: Boolean = false

    /**
     * Percentage of the asset duration that has been watched.
     */
    var progressPercent: Int = 0

    /**
     * The date when the asset was last viewed.
     */
    var lastViewedAt: Date? = null
}
