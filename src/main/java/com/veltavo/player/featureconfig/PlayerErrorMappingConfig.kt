/*
 * Holds a serializable list of entries read from the JSON key "pir", each pairing a string code
 * with an integer code. A missing key leaves the list null. Both classes define equality, hashing
 * and text by field values, so two configs decoded from the same data compare equal.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Configuration mapping original player error codes to Mux error codes.
 */
@Serializable
class PlayerErrorMappingConfig(
    @SerialName("pir") var pirMappings: List<Mapping>? = null
) {
    @Serializable
    class Mapping(
        @SerialName("mux_error_code") val muxErrorCode: Int,
        @SerialName("original_code") val originalCode: String
    ) {
        override fun toString(): String {
            return "Mapping(muxErrorCode=$muxErrorCode, originalCode=$originalCode)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Mapping) return false
            if (muxErrorCode != other.muxErrorCode) return false
            if (originalCode != other.originalCode) return false
            return true
        }

        /**
         * Combines both fields with multiplier 31, so code 5 with a string hashing to 2 gives 157.
         * It stays consistent with equals because both use the same two fields.
         */
        override fun hashCode() = muxErrorCode * 31 + originalCode.hashCode()
    }

    override fun toString(): String {
        return "PlayerErrorMappingConfig(pirMappings=$pirMappings)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerErrorMappingConfig) return false
        // Lists compare element by element in order, so the same mappings in another order are
        // unequal.
        if (pirMappings != other.pirMappings) return false
        return true
    }

    /**
     * A null list hashes to 0.
     */
    override fun hashCode() = pirMappings?.hashCode() ?: 0
}
