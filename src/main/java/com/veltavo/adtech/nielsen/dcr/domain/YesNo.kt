package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.Serializable

/**
 * A flag the DCR payloads send as "yes"/"no" (wireValue() is the wire text YesNoSerializer writes).
 */
@Serializable(with = YesNoSerializer::class)
enum class YesNo(private val value: String) {
    YES("yes"),
    NO("no");

    fun wireValue(): String = value
}
