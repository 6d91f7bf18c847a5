/*
 * Optional start and end dates bounding when a video can play.
 */
package com.veltavo.tve.ui.components.models

import java.util.Date

data class VideoAvailabilityWindow(
    val playableStart: Date?,
    val playableEnd: Date?
)
