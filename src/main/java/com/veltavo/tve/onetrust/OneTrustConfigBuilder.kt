/*
 * Collects the storage location, domain id and language code through chained setters. It turns
 * them into an immutable OneTrustConfig only when all three are set.
 */
package com.veltavo.tve.onetrust

import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams

class OneTrustConfigBuilder {

    private var storageLocation: String? = null
    private var domainId: String? = null
    private var languageCode: String? = null

    fun setStorageLocation(storageLocation: String?) = apply {
        this.storageLocation = storageLocation
    }

    fun setDomainId(domainId: String?) = apply {
        this.domainId = domainId
    }

    fun setLanguageCode(tag: String) = apply {
        this.languageCode = tag
    }

    /**
     * Inside with, this refers to storageLocation. If any of the three fields is null, the result
     * is null. For example, a set domainId with a storage location that was never set gives null,
     * which configureSdk turns into an error.
     */
    fun build() = with(storageLocation) {
        this@OneTrustConfigBuilder.domainId.let { domainId ->
            languageCode.let { languageCode ->
                if (domainId == null || this == null || languageCode == null) {
                    null
                } else {
                    OneTrustConfig(
                        storageLocation = this,
                        domainId = domainId,
                        languageCode = languageCode
                    )
                }
            }
        }
    }

    data class OneTrustConfig(
        val storageLocation: String,
        val domainId: String,
        val languageCode: String = "en",
        val params: OTSdkParams? = null
    )
}
