package com.veltavo.luna.data.providers

import java.util.Locale

/**
 * The app's locale (after any in-app override) and the device's own.
 */
interface LocaleProvider {
    fun locale(): Locale
    fun systemLocale(): Locale
}
