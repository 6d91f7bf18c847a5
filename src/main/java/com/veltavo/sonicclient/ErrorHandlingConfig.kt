/*
 * Groups an error reporter with a meta parser and holds no logic of its own.
 */
package com.veltavo.sonicclient

import com.veltavo.sonicclient.handlers.ErrorReporter

class ErrorHandlingConfig(
  val errorHandler: ErrorReporter,
  val metaParser: MetaParser
)
