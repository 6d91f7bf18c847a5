/*
 * Holds a serializable list read from the JSON key "mapping", where each entry groups integer
 * codes under one message-type string. Equality, hashing and text are value based, so decoded
 * configs can be compared and logged. Because the constructor is internal, code outside the module
 * cannot call it directly.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Configuration mapping player error codes to the error message type shown in the overlay.
 */
@Serializable
class PlayerErrorOverlayMessagingConfig internal constructor(
    @SerialName("mapping")
    val errorCodesMapping: List<Mapping>? = null
) {
    /**
     * Decoding fails when "error_message_type" is absent because it has no default, while a
     * missing "error_codes" yields an empty list.
     */
    @Serializable
    class Mapping(
        @SerialName("error_codes")
        val errorCodes: List<Int> = emptyList(),
        @SerialName("error_message_type")
        val errorMessageType: String
    ) {
        override fun toString(): String {
            return "Mapping(errorCodes=$errorCodes, errorMessageType=$errorMessageType)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Mapping) return false
            if (errorCodes != other.errorCodes) return false
            // Code order matters: an entry with codes [1, 2] differs from one with [2, 1] under
            // the same type.
            return errorMessageType == other.errorMessageType
        }

        /**
         * Uses the same two fields as equals, so equal entries always share a hash.
         */
        override fun hashCode() = errorCodes.hashCode() * 31 + errorMessageType.hashCode()
    }

    override fun toString(): String {
        return "PlayerErrorOverlayMessagingConfig(errorCodesMapping=$errorCodesMapping)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerErrorOverlayMessagingConfig) return false
        if (errorCodesMapping != other.errorCodesMapping) return false
        return true
    }

    /**
     * A null mapping list hashes to 0, the same as any other config whose list is null.
     */
    override fun hashCode() = errorCodesMapping?.hashCode() ?: 0
}
