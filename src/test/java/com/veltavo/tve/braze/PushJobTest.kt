package com.veltavo.tve.braze

import android.os.Looper
import android.provider.Settings
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.tve.ListJobs
import com.veltavo.tve.AccountJobs
import com.veltavo.tve.AppStart
import com.veltavo.tve.TveApplication
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.presentation.fragments.AccountFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Push and marketing as far as the served Braze and FCM libraries go without a push
 * service: the app configures Braze at start and names its user; the opt-in-push link (as a push's deep link opens it)
 * routes through the splash to the main screen's Account tab, whose "Push Notifications" item
 * opens the system's notification settings for the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class PushJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theOptInPushLinkOpensTheAccountTabAndItsPushItemTheNotificationSettings() {
        val app = RuntimeEnvironment.getApplication()
        SplashScreenSharedPreferences(app).setFirstLaunch(false)
        val started = AppStart.follow(AppStart.launchIntent("idsgo://optin-push"), quietMs = 4_000, pastSplash = true)
        val main = AppStart.screen(started)
        // Once the config loaded, the app's BrazeManager switched Braze's user to the device id (the
        // config does not ask for the Sonic id).
        val braze = GlobalContext.get().get<BrazeManager>().getBraze()
        val end = System.currentTimeMillis() + 10_000
        while (braze.currentUser?.userId != braze.deviceId && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(braze.deviceId, braze.currentUser?.userId)

        assertTrue(main is LunaMainActivity)
        assertEquals(4, main.intent.getIntExtra("DEFAULT_TAB_INDEX", -1))
        assertTrue(AppStart.shownFragment(main) is AccountFragment)
        assertTrue(AccountJobs.tapRow(main, "Push Notifications"))
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("push")
    }
}
