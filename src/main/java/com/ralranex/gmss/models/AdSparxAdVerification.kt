/*
 * Serializable ad verification record; every field defaults to null, so kotlinx.serialization
 * accepts input missing any key.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

@Serializable
data class AdSparxAdVerification(
    val javaScriptResource: List<JavaScriptResource>? = null,
    val verificationParameters: String? = null,
    val vendor: String? = null
) {

    /**
     * One script entry within the javaScriptResource list.
     */
    @Serializable
    data class JavaScriptResource(
        val value: String? = null,
        val apiFramework: String? = null,
        val browserOptional: Boolean? = null
    )
}
