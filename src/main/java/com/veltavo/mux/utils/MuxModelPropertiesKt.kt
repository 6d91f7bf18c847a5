package com.veltavo.mux.utils

import com.mux.stats.sdk.core.model.CustomData as d

fun d.setIsLive(isLive: Boolean) {
    // The live flag is sent as the text "true" or "false", not as a boolean.
    setCustomData3(isLive.toString())
}

fun d.setPlayerName(playerName: String?) {
    setCustomData2(playerName)
}

/**
 * Each of these setters passes its value straight to one single-letter setter on d, with no checks
 * or changes.
 */
fun d.setVideoDynamicRange(videoDynamicRange: String) {
    setCustomData8(videoDynamicRange)
}

fun d.setVideoCodec(videoCodec: String) {
    setCustomData6(videoCodec)
}

fun d.setAudioCodec(audioCodec: String) {
    setCustomData7(audioCodec)
}

fun d.setAdStrategy(adStrategy: String) {
    setCustomData4(adStrategy)
}

fun d.setExperimentStrategy(experimentStrategy: String) {
    setCustomData5(experimentStrategy)
}

fun d.setSelectedStream(selectedStream: String) {
    setCustomData1(selectedStream)
}
