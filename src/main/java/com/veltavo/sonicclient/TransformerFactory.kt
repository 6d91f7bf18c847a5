/*
 * Builds transformers that share one ErrorReporter and one MetaParser, and each call returns a new
 * instance.
 */
package com.veltavo.sonicclient

import com.veltavo.sonicclient.handlers.ErrorReporter
import com.github.jasminb.jsonapi.JSONAPIDocument

class TransformerFactory(private val errorHandler: ErrorReporter, private val metaParser: MetaParser) {
  /**
   * Returns the [ErrorHandlingTransformer] parameterized with [T]
   */
  fun <T> createErrorTransformer() =
    ErrorHandlingTransformer<T>(errorHandler)

  fun <T> createJsonApiTransformer(): JsonApiTransformer<T> {
    // The error transformer is typed on the document, so reporting happens before the data is
    // unwrapped.
    val transformer = this.createErrorTransformer<JSONAPIDocument<T>>()
    return JsonApiTransformer(transformer, metaParser)
  }
}
