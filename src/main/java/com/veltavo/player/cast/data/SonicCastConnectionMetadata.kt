/*
 * Carries the values for a cast connection: host, restricted token and realm are required, four
 * identifiers may be null, and platform, sender and type fall back to defaults. Equality, hashing
 * and the string form all cover the same ten fields.
 */
package com.veltavo.player.cast.data

/**
 * A plain class rather than a data class, so equality and hashing come only from the overrides
 * below.
 */
class SonicCastConnectionMetadata(
    val host: String,
    val restrictedToken: String,
    val realm: String,
    val siteLookupKey: String? = null,
    val hth: String? = null,
    val bid: String? = null,
    val appName: String? = null,
    private val clientPlatform: String = "ANDROID",
    private val sender: String = "android",
    private val type: String = "VIDEO",
) : CastConnectionMetadata {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other type, including other CastConnectionMetadata implementations, compares
        // unequal.
        if (other !is SonicCastConnectionMetadata) return false

        if (host != other.host) return false
        if (restrictedToken != other.restrictedToken) return false
        if (realm != other.realm) return false
        if (siteLookupKey != other.siteLookupKey) return false
        if (hth != other.hth) return false
        if (bid != other.bid) return false
        if (appName != other.appName) return false
        // The private defaults count too, so instances differing only in platform, sender or type
        // are unequal.
        if (clientPlatform != other.clientPlatform) return false
        if (sender != other.sender) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Folds the same ten fields as equals with multiplier 31, so equal instances hash alike; a
     * null optional field adds 0.
     */
    override fun hashCode(): Int {
        var result = host.hashCode()
        result = 31 * result + restrictedToken.hashCode()
        result = 31 * result + realm.hashCode()
        result = 31 * result + (siteLookupKey?.hashCode() ?: 0)
        result = 31 * result + (hth?.hashCode() ?: 0)
        result = 31 * result + (bid?.hashCode() ?: 0)
        result = 31 * result + (appName?.hashCode() ?: 0)
        result = 31 * result + clientPlatform.hashCode()
        result = 31 * result + sender.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "SonicCastConnectionMetadata(host=$host, restrictedToken=$restrictedToken, realm=$realm, siteLookupKey=$siteLookupKey, hth=$hth, bid=$bid, appName=$appName, clientPlatform=$clientPlatform, sender=$sender, type=$type)"
    }


}
