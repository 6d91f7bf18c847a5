package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

/**
 * Audio stores a list of decoders
 *
 * @param decoders The audio decoders supported by the device
 */
data class Audio(
    val decoders: List<AudioDecoder>? = null
)
