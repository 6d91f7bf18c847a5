package com.veltavo.adtech.verizon.ping.repository.vendormodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The way JSON is formatted inside the vendor specific <AdVerifications> node of the
 * VAST doc.
 *
 * It is typically structured as follows >
 *
 *                  "AdVerifications" : [
 *                         {
 *                              "AdVerifications": [
 *                                      {
 *                                         "vendor": "oma.avid-v1",
 *                                         "Verification": [ { ...omid url1... }, ..]
 *                                      },
 *                                      {
 *                                          "vendor": "adwasp",
 *                                          "Verification": [ { ...adwasp url1... }, ..]
 *                                      },
 *                                      .... vendors
 *                                  ]
 *                          }
 *                    ],
 *                          .... more wrappers without vendor
 */
@Serializable
internal data class DeserializedAdExtension(
    @SerialName("AdVerifications")
    val wrapperAdVerifications: List<WrapperAdVerification>? = null
) {

    /**
     * The wrapper that we expect the vendors to be in
     * Not to be confused with AdVerification which is "within" each vendor
     */
    @Serializable
    internal data class WrapperAdVerification(
        @SerialName("AdVerifications")
        val adVerifications: List<AdVerification> = listOf()
    )

    /**
     * A single vendor node
     */
    @Serializable
    internal data class AdVerification(
        val vendor: String = "",

        @SerialName("Verification")
        val verifications: List<Verification> = listOf()
    ) {

        /**
         * A single verification node
         */
        @Serializable
        internal data class Verification(
            @SerialName("JavaScriptResource")
            val javascriptResource: String? = null,

            @SerialName("VerificationParameters")
            val verificationParameters: String? = null
        )
    }
}
