package com.veltavo.tve

import android.content.Intent
import android.os.Build
import android.os.Looper
import com.veltavo.tve.presentation.activities.AboutActivity
import com.veltavo.tve.presentation.activities.AppInfoActivity
import com.veltavo.tve.presentation.activities.WebViewActivity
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

/**
 * About, app info and legal pages: About lists the about-menu-mobile links and the version,
 * a legal link opens in the web view, and App info shows the app's version and build, the device
 * and its Android release.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class AboutJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aboutListsTheLegalPagesAndVersionAndAppInfoShowsTheDevice() {
        val app = RuntimeEnvironment.getApplication()
        val screen = ListJobs.start()
        val about = Robolectric.buildActivity(AboutActivity::class.java, Intent(screen, AboutActivity::class.java)).setup().visible().get()
        val items = listOf("Terms of Use", "Privacy Policy", "Do Not Sell My Info", "Version 3.58.0")
        assertTrue(AppStart.waitFor { AppStart.visibleTexts(about).containsAll(items) })

        assertTrue(AccountJobs.tapRow(about, "Privacy Policy"))
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals(server.base + "/web/privacy", web.getStringExtra("url_extra"))

        val info = Robolectric.buildActivity(AppInfoActivity::class.java, Intent(about, AppInfoActivity::class.java)).setup().visible().get()
        with(info.binding) {
            assertTrue(listOf(appVersion, buildNumber, device, osVersion).all { it.isShown && it.text.isNotBlank() })
            assertTrue(device.text.toString(), device.text.contains(Build.MODEL, ignoreCase = true))
            assertEquals(listOf("3.58.0", "1751454654"), listOf(appVersion.text.toString(), buildNumber.text.toString()))
            assertTrue(osVersion.text.toString(), osVersion.text.startsWith(Build.VERSION.RELEASE))
        }
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("about")
    }
}
