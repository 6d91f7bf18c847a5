/*
 * Result handed to the initialize callback: success, or failure carrying the exception.
 */
package com.pelmera.psm

/**
 * Outcome of [PsmSdk.initialize].
 */
sealed class PsmInitResult {
    class Failure(val error: Exception) : PsmInitResult()

    object Success : PsmInitResult()
}
