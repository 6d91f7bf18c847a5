/*
 * Holds the app's description of one video and turns it into the Mux SDK's CustomerVideoData,
 * building a new object on each call. The fields are private, so toSdkVideoData is the only way to
 * read them. Empty strings become null, while the duration and live flag are copied as given.
 */
package com.veltavo.mux.model

import com.mux.stats.sdk.core.model.CustomerVideoData

data class MuxCustomerVideoData(
    private val muxVideoId: String,
    private val muxVideoTitle: String,
    private val muxVideoSeries: String,
    private val muxVideoDuration: Long,
    private val muxVideoContentType: String,
    private val muxStreamType: String,
    private val muxVideoCdn: String,
    private val muxSourceUrl: String,
    private val muxIsLive: Boolean,
    private val muxVideoEncodingVariant: String
) {
    /**
     * The position of isLive before the last two strings is what sets this signature apart from
     * the primary one. The streamDuration argument fills the content-type field, and the rest keep
     * their order.
     */
    constructor(
        id: String,
        title: String,
        series: String,
        duration: Long,
        streamType: String,
        cdn: String,
        sourceUrl: String,
        isLive: Boolean,
        streamDuration: String,
        encodingVariant: String
    ) : this(id, title, series, duration, streamDuration, streamType, cdn, sourceUrl, isLive, encodingVariant)


    // Empty strings are passed on as null.
    fun toSdkVideoData() = CustomerVideoData().apply {
        setVideoId(this@MuxCustomerVideoData.muxVideoId.ifEmpty { null })
        setVideoTitle(this@MuxCustomerVideoData.muxVideoTitle.ifEmpty { null })
        setVideoSeries(this@MuxCustomerVideoData.muxVideoSeries.ifEmpty { null })
        // The duration passes through unchanged, so 0 or a negative value reaches the SDK as is.
        setVideoDuration(this@MuxCustomerVideoData.muxVideoDuration)
        setVideoContentType(this@MuxCustomerVideoData.muxVideoContentType.ifEmpty { null })
        setVideoStreamType(this@MuxCustomerVideoData.muxStreamType.ifEmpty { null })
        setVideoCdn(this@MuxCustomerVideoData.muxVideoCdn.ifEmpty { null })
        setVideoSourceUrl(this@MuxCustomerVideoData.muxSourceUrl.ifEmpty { null })
        setVideoIsLive(this@MuxCustomerVideoData.muxIsLive)
        setVideoEncodingVariant(this@MuxCustomerVideoData.muxVideoEncodingVariant.ifEmpty { null })
    }
}
