package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.Serializable

/**
 * A flag the DCR payloads send as "y"/"n" (wireValue() is the wire text YesNoAbbreviationSerializer writes).
 */
@Serializable(with = YesNoAbbreviationSerializer::class)
enum class YesNoAbbreviation(private val value: String) {
    Y("y"),
    N("n");

    fun wireValue(): String = value
}
