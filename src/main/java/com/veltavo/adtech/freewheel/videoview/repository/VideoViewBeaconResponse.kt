/*
 * Holds a beacon reply's status code and whether it counted as successful.
 */
package com.veltavo.adtech.freewheel.videoview.repository

data class VideoViewBeaconResponse(
    val statusCode: Int,
    val isSuccessful: Boolean
)
