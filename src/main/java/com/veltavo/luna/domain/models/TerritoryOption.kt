/*
 * Groups an API base URL, a main territory code and a realm into one immutable value. It equals
 * another only when all three strings match, and its hashCode is built from the same fields in the
 * same order.
 */
package com.veltavo.luna.domain.models

class TerritoryOption(val baseApiUrl: String, val mainTerritoryCode: String, val realm: String) {
    override fun hashCode(): Int {
        var result = baseApiUrl.hashCode()
        result = 31 * result + mainTerritoryCode.hashCode()
        result = 31 * result + realm.hashCode()
        return result
    }

    override fun toString(): String {
        return "TerritoryOption(baseApiUrl=$baseApiUrl, mainTerritoryCode=$mainTerritoryCode, realm=$realm)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TerritoryOption) return false

        if (baseApiUrl != other.baseApiUrl) return false
        if (mainTerritoryCode != other.mainTerritoryCode) return false
        if (realm != other.realm) return false

        return true
    }
}
