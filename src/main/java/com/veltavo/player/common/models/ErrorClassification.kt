package com.veltavo.player.common.models

/**
 * Classification of an error, as a number and as a string.
 */
data class ErrorClassification(val numeric: Int, val string: String)
