/*
 * Pairs a metadata scheme identifier with its message data, both as strings.
 */
package com.veltavo.adtech.core.models

data class TimedMetadata(val schemeId: String, val messageData: String)
