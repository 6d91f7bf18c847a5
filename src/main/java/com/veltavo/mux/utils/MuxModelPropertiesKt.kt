package com.veltavo.mux.utils

import com.mux.stats.sdk.core.model.d

fun d.setIsLive(isLive: Boolean) {
    // The live flag is sent as the text "true" or "false", not as a boolean.
    J(isLive.toString())
}

fun d.setPlayerName(playerName: String?) {
    I(playerName)
}

/**
 * Each of these setters passes its value straight to one single-letter setter on d, with no checks
 * or changes.
 */
fun d.setVideoDynamicRange(videoDynamicRange: String) {
    O(videoDynamicRange)
}

fun d.setVideoCodec(videoCodec: String) {
    M(videoCodec)
}

fun d.setAudioCodec(audioCodec: String) {
    N(audioCodec)
}

fun d.setAdStrategy(adStrategy: String) {
    K(adStrategy)
}

fun d.setExperimentStrategy(experimentStrategy: String) {
    L(experimentStrategy)
}

fun d.setSelectedStream(selectedStream: String) {
    H(selectedStream)
}
