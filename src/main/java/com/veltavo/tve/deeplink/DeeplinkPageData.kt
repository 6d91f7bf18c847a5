/*
 * Carries a destination page key plus an optional value, empty by default.
 */
package com.veltavo.tve.deeplink

data class DeeplinkPageData(val deeplinkPage: String, val value: String = "")
