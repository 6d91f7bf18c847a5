package com.veltavo.luna.presentation

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.veltavo.luna.data.LunaPersistentStore
import com.veltavo.luna.data.SharedPreferencesListener
import com.veltavo.luna.data.language.AppLanguageStore
import com.veltavo.luna.utils.SharedPreferencesProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en")
class LanguageStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theStoredAppLanguageWrapsTheContextAndNoneKeepsTheSystemOne() {
        val manager = object : BaseLunaApplication() {}.createLanguageManager(context)
        assertEquals("en", manager.wrapContext(context).resources.configuration.locales[0].language)

        AppLanguageStore(LunaPersistentStore(SharedPreferencesProvider(context).createPreferences(), SharedPreferencesListener()))
            .setAppLanguage("fr")

        assertEquals("fr", manager.wrapContext(context).resources.configuration.locales[0].language)
    }
}
