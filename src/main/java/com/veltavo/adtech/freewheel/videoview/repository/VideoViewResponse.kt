/*
 * Maps a Retrofit response to its status code and 2xx success flag, dropping the body.
 */
package com.veltavo.adtech.freewheel.videoview.repository

import okhttp3.ResponseBody
import retrofit2.Response

internal fun Response<ResponseBody>.toVideoViewBeaconResponse(): VideoViewBeaconResponse =
    VideoViewBeaconResponse(
        statusCode = code(),
        isSuccessful = isSuccessful
    )
