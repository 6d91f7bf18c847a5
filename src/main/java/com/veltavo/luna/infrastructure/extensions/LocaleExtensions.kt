package com.veltavo.luna.infrastructure.extensions

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Get the primary [Locale] from this [Context]. If the system locale list is empty, `null` will be
 * returned.
 *
 * @see [Configuration.getLocales] and [LocaleListCompat.get]
 */
fun Context.getPrimaryLocale(): Locale? {
    val locales = ConfigurationCompat.getLocales(resources.configuration)
    // An empty locale list yields null rather than throwing, so callers must handle a missing
    // primary locale.
    return if (locales.size() > 0) locales.get(0) else null
}
