/*
 * Converts a view session ID, passed on as is, and a DRM type, sent as null when null or empty,
 * into Mux CustomerViewData.
 */
package com.veltavo.mux.model

import com.mux.stats.sdk.core.model.CustomerViewData

data class MuxCustomerViewData(
    private val muxViewSessionId: String,
    private val muxDrmType: String? = null
) {

    fun toSdkViewData() = CustomerViewData().apply {
        setViewSessionId(this@MuxCustomerViewData.muxViewSessionId)
        setViewDrmType(this@MuxCustomerViewData.muxDrmType?.ifEmpty { null })
    }
}
