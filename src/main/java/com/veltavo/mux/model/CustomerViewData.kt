package com.veltavo.mux.model

/** The view (session) metadata the plugin reports to Mux. */
typealias CustomerViewData = MuxCustomerViewData
