/*
 * Checks that the Account tab lists the server's menu links plus the local push notifications
 * item, and that tapping rows starts About or the web view on the right page and title. It opens
 * the main tabs through AccountJobs, taps rows by their text, idles the main looper after each
 * tap, and reads the started intents from the application's shadow. The rule server is shared by
 * the class, and Koin is stopped after each test.
 */
package com.veltavo.tve

import android.os.Looper
import com.veltavo.idsgo.R
import com.veltavo.tve.presentation.activities.AboutActivity
import com.veltavo.tve.presentation.activities.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Account and settings menu: the Account tab lists the account-menu links from the server
 * plus the local Push Notifications item; the about link opens About, an external link opens the
 * in-app web view on that page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class AccountMenuJobTest {

    /**
     * Clears the global Koin context between tests.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theAccountMenuListsItsLinksAndOpensAboutAndWebPages() {
        val app = RuntimeEnvironment.getApplication()
        val account = AccountJobs.openAccount()
        // The push notifications label comes from the app's resources, so the check follows its
        // localized text.
        val items = listOf("My List", "About", "Help", app.getString(R.string.push_notifications))
        // The message is the list of texts shown, which helps when the wait times out.
        assertTrue(AppStart.visibleTexts(account).toString(), AppStart.waitFor { AppStart.visibleTexts(account).containsAll(items) })

        assertTrue(AccountJobs.tapRow(account, "About"))
        // Lets the click's posted work start the activity before the intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Pops the About intent, so the next read returns the web view's intent.
        assertEquals(AboutActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        assertTrue(AccountJobs.tapRow(account, "Help"))
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        // The web view gets the server base plus "/web/help".
        assertEquals(server.base + "/web/help", web.getStringExtra("url_extra"))
        // The row's text is passed on as the web view's title.
        assertEquals("Help", web.getStringExtra("title"))
    }

    companion object {
        /**
         * One server for the whole class, started before and stopped after its tests.
         */
        @ClassRule
        @JvmField
        val server = ListJobs.Server("account-menu")
    }
}
