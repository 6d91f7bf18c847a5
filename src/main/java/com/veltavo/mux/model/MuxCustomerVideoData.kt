package com.veltavo.mux.model

import com.veltavo.mux.model.CustomerVideoData

/**
 * Empty strings mean "not set" and reach the SDK as null.
 */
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

    // Empty strings are passed on as null.
    fun toSdkVideoData() = CustomerVideoData().apply {
        L(this@MuxCustomerVideoData.muxVideoId.ifEmpty { null })
        Q(this@MuxCustomerVideoData.muxVideoTitle.ifEmpty { null })
        N(this@MuxCustomerVideoData.muxVideoSeries.ifEmpty { null })
        // Duration is passed as is; zero is not turned into null.
        J(this@MuxCustomerVideoData.muxVideoDuration)
        I(this@MuxCustomerVideoData.muxVideoContentType.ifEmpty { null })
        P(this@MuxCustomerVideoData.muxStreamType.ifEmpty { null })
        H(this@MuxCustomerVideoData.muxVideoCdn.ifEmpty { null })
        O(this@MuxCustomerVideoData.muxSourceUrl.ifEmpty { null })
        // Boolean has no unset state and is always sent.
        M(this@MuxCustomerVideoData.muxIsLive)
        // Every string field except the two above gets the empty-to-null rule.
        K(this@MuxCustomerVideoData.muxVideoEncodingVariant.ifEmpty { null })
    }
}
