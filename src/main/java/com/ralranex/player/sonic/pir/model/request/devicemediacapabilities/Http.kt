package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

/**
 * Http indicates whether byte range requests are supported
 */
data class Http(
    val byteRangeRequests: Boolean? = false
)
