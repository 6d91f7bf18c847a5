/*
 * Lets a Jackson field take any JSON value as its raw JSON text, or null when no ObjectMapper
 * codec is available.
 */
package com.veltavo.sonicclient

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException

/**
 * Jackson deserializer that deserializes any json value as a String.
 */
internal class JsonStringDeserializer : JsonDeserializer<String?>() {

    @Throws(IOException::class)
    override fun deserialize(parser: JsonParser?, unused: DeserializationContext?): String? {
      return parser?.codec?.let { token ->
        if (token is ObjectMapper) {
          // Round-trips the value through a tree, so {"a":1} yields that same text and a JSON
          // string keeps its quotes.
          token.writeValueAsString(token.readTree(parser))
        } else {
          null
        }
      }
    }
  }
