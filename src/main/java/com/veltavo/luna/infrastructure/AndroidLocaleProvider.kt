/*
 * Reports the locale of the app context's configuration or of the system configuration. Each falls
 * back to the JVM default locale when the list is empty or its first entry is null.
 */
package com.veltavo.luna.infrastructure

import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.veltavo.luna.data.providers.LocaleProvider
import java.util.Locale

class AndroidLocaleProvider(
    private val context: Context
) : LocaleProvider {

    /**
     * Reads the context's resources, so per-app configuration overrides are reflected here but not
     * in systemLocale.
     */
    override fun locale(): Locale = ConfigurationCompat.getLocales(context.resources.configuration).let { localeList ->
        if (localeList.isEmpty) {
            Locale.getDefault()
        } else {
            localeList[0] ?: Locale.getDefault()
        }
    }

    /**
     * Resources.getSystem() ignores the app configuration and gives the device-wide locale list.
     */
    override fun systemLocale(): Locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).let { localeList ->
        if (localeList.isEmpty) {
            Locale.getDefault()
        } else {
            localeList[0] ?: Locale.getDefault()
        }
    }

}
