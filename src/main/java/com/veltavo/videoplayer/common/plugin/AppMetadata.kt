/*
 * Free-form app metadata map keyed by string, empty unless one is given.
 */
package com.veltavo.videoplayer.common.plugin

data class AppMetadata(val params: Map<String, Any> = mapOf())
