/*
 * Holds Danish device and app identifiers as plain strings, each serialized under its property
 * name.
 */
package com.veltavo.adtech.nielsen.dcr.domain.denmark

import kotlinx.serialization.Serializable

@Serializable
data class NielsenDeviceInfoDK(
    val devId: String,
    val apn: String,
    val apv: String,
    val fpid: String,
    val fpcrtm: String
)
