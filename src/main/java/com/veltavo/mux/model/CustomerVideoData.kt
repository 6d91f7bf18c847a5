package com.veltavo.mux.model

/** The video metadata the plugin reports to Mux. */
typealias CustomerVideoData = MuxCustomerVideoData
