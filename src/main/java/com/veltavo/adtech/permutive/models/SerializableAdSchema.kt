/*
 * Holds an ad's identifying details as a data class that kotlinx.serialization can encode and
 * decode.
 */
package com.veltavo.adtech.permutive.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input that leaves out any of them still decodes.
 */
@Serializable
@Keep
data class SerializableAdSchema(
  val adId: String? = null,
  val adSystem: String? = null,
  val apiFramework: String? = null,
  val campaignId: String? = null,
  val creativeId: String? = null,
  val advertiserId: String? = null,
  val title: String? = null,
  val type: String? = null
)
