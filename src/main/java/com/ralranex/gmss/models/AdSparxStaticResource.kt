/*
 * Serializable resource URL and creative type, both optional with null defaults.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

@Serializable
data class AdSparxStaticResource(val url: String? = null, val creativeType: String? = null)
