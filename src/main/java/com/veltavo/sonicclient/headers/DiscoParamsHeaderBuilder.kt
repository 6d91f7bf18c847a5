/*
 * Builds a comma-separated key=value header value from client info and the feature flag, skipping
 * any blank field.
 */
package com.veltavo.sonicclient.headers

import com.veltavo.sonicclient.ClientInfo

class DiscoParamsHeaderBuilder(
    private val params: ClientInfo.Builder,
    private val featureConfig: FeatureConfig
) {

    fun build(): String {
        val header = StringBuilder("")
        if (params.realmName.isNotBlank()) {
            header.append("realm=${params.realmName}")
        }
        if (params.siteLookupKey.isNotBlank()) {
            header.append(",siteLookupKey=${params.siteLookupKey}")
        }
        if (featureConfig.enabled) {
            header.append(",features=ar")
        }
        if (params.hth.isNotBlank()) {
            header.append(",hth=${params.hth}")
        }
        if (params.bid.isNotBlank()) {
            header.append(",bid=${params.bid}")
        }

        // Every field but realm begins with a comma, so a blank realm leaves one leading comma:
        // blank realm and bid "b" give ",bid=b", which is returned as "bid=b", and all blank
        // fields give "".
        return header.toString().removePrefix(",")
    }

    companion object {
    }
}
