package com.veltavo.mux.utils

import com.mux.stats.sdk.core.model.CustomData

fun CustomData.setIsLive(isLive: Boolean) {
    // The live flag is sent as the text "true" or "false", not as a boolean.
    setCustomData3(isLive.toString())
}

fun CustomData.setPlayerName(playerName: String?) {
    setCustomData2(playerName)
}

/**
 * Each of these setters passes its value straight to one of CustomData's numbered setCustomData setters, with no checks
 * or changes.
 */
fun CustomData.setVideoDynamicRange(videoDynamicRange: String) {
    setCustomData8(videoDynamicRange)
}

fun CustomData.setVideoCodec(videoCodec: String) {
    setCustomData6(videoCodec)
}

fun CustomData.setAudioCodec(audioCodec: String) {
    setCustomData7(audioCodec)
}

fun CustomData.setAdStrategy(adStrategy: String) {
    setCustomData4(adStrategy)
}

fun CustomData.setExperimentStrategy(experimentStrategy: String) {
    setCustomData5(experimentStrategy)
}

fun CustomData.setSelectedStream(selectedStream: String) {
    setCustomData1(selectedStream)
}
