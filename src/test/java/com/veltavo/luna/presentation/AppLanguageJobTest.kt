package com.veltavo.luna.presentation

import android.os.Looper
import com.veltavo.luna.di.KoinManager
import com.veltavo.luna.domain.usecases.language.UpdateUserLanguageUseCase
import com.veltavo.luna.mobile.presentation.dialog.LunaDialogActivity
import com.veltavo.luna.mobile.presentation.dialog.LunaDialogFragment
import com.veltavo.tve.AppStart
import com.veltavo.tve.ListJobs
import com.veltavo.tve.TveApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * App language: a language the user picks goes to the Sonic profile on the stand-in server
 * and is stored; the app then shows its "language changed" dialog, and the app's screens (as after
 * the restart) read their resources in that language. The restart itself ends the process
 * (AppRestarter calls exitProcess), so it is not run here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "en-rUS-w360dp-h640dp-xhdpi")
class AppLanguageJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aChosenLanguageIsSavedToTheProfileAndTheAppsScreensUseIt() {
        AppStart.follow(AppStart.launchIntent(null), quietMs = 3_000)
        var saved = false
        KoinManager.getKoin().get<UpdateUserLanguageUseCase>().updateRemoteLanguage("fr").subscribe { saved = true }
        val end = System.currentTimeMillis() + 20_000
        while (!saved && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(saved)
        assertTrue(server.log.readLines().any { "POST /users/me/profiles" in it && "\"fr\"" in it })

        val screen = Robolectric.buildActivity(LanguageChangedDialogActivity::class.java).setup().get()
        assertEquals("fr", screen.resources.configuration.locales[0].language)
        val dialog = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LunaDialogActivity::class.java.name, dialog.component?.className)
        // Turned (recreated from its saved state), the dialog screen still shows one dialog.
        val turned = Robolectric.buildActivity(LunaDialogActivity::class.java, dialog).setup().recreate().get()
        assertEquals(1, turned.supportFragmentManager.fragments.count { it is LunaDialogFragment })
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("language")
    }
}
