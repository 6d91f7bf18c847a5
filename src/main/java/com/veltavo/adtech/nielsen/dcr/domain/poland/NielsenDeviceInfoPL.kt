/*
 * Serializable holder of five device-related string fields, written under their own property
 * names.
 */
package com.veltavo.adtech.nielsen.dcr.domain.poland

import kotlinx.serialization.Serializable

@Serializable
data class NielsenDeviceInfoPL(
    val devId: String,
    val apn: String,
    val apv: String,
    val fpid: String,
    val fpcrtm: String,
)
