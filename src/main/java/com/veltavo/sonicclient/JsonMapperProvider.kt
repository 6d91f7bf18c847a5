package com.veltavo.sonicclient

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Provides a Jackson [ObjectMapper] that ignores unknown properties.
 */
object JsonMapperProvider {
  /**
   * A new mapper on each call, so configuration is not shared between callers.
   */
  fun createObjectMapper(): ObjectMapper {
    return ObjectMapper()
      .apply {
        // Unknown JSON fields are skipped instead of failing the whole response.
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
      }
  }
}
