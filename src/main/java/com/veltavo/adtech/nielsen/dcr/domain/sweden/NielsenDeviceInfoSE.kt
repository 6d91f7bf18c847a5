/*
 * Describes Swedish device fields for kotlinx.serialization, with `uoo` encoded through
 * BooleanAsStringSerializer.
 */
package com.veltavo.adtech.nielsen.dcr.domain.sweden

import com.veltavo.adtech.nielsen.dcr.domain.BooleanAsStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This is not a data class, so instances compare by reference, and `hemUnknown` serializes as
 * `hem_unknown`.
 */
@Serializable
class NielsenDeviceInfoSE(
    val devId: String,
    val apn: String,
    val apv: String,
    @Serializable(with = BooleanAsStringSerializer::class) val uoo: Boolean,
    val fpid: String,
    val fpcrtm: String,
    @SerialName("hem_unknown")
    val hemUnknown: String
)
