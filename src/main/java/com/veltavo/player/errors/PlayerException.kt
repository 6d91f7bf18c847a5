/*
 * Open base exception with a message and an optional cause.
 */
package com.veltavo.player.errors

open class PlayerException(message: String, cause: Throwable? = null) : Exception(message, cause)
