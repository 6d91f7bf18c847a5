package com.veltavo.mux.model

import com.veltavo.mux.model.CustomerViewData

data class MuxCustomerViewData(
    private val muxViewSessionId: String,
    private val muxDrmType: String? = null
) {

    fun toSdkViewData() = CustomerViewData().apply {
        // Passed as is, so an empty session id is not turned into null.
        s(this@MuxCustomerViewData.muxViewSessionId)
        // Both null and empty DRM type reach the SDK as null.
        r(this@MuxCustomerViewData.muxDrmType?.ifEmpty { null })
    }
}
