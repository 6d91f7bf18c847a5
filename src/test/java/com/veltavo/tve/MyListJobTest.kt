package com.veltavo.tve

import android.app.Activity
import android.view.ViewGroup
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.presentation.activities.MyListActivity
import com.veltavo.tve.ui.components.viewmodels.FavoriteInitializer
import com.veltavo.tve.ui.components.views.MyListButton
import org.junit.After
import org.junit.Assert.assertFalse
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
import java.net.HttpURLConnection
import java.net.URL

/**
 * My List: a signed-in viewer's My List button (the one a show's hero and info sheet show)
 * adds the show to My List on the server, the My List page then lists it, and a second tap takes
 * it off again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class MyListJobTest {

    @After
    fun tearDown() = stopKoin()

    /** The viewer signs in on the TV provider's page; the app keeps the token the page hands it, as its web sign-in does. */
    private fun signIn() {
        val page = (URL(server.base + "/gauth/signin?provider=prov-river").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("username=viewer&password=secret".toByteArray()) }
            inputStream.bufferedReader().readText()
        }
        val token = Regex("completedWithSuccess\\(\"([^\"]+)\"\\)").find(page)!!.groupValues[1]
        GlobalContext.get().get<LunaComponent>().featureFlags.setToken(token)
    }

    /** The texts of the My List page, opened as the account menu and the my-list link open it. */
    private fun myListTexts(from: Activity): List<String> {
        MyListActivity.launch(from, PageLoadRequest("my-list-page", "my-list-page", Navigation.Default, ContentLinkType.ALIAS))
        val started = AppStart.follow(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity, quietMs = 2_000)
        return AppStart.visibleTexts(started.first { it.get() is MyListActivity }.get()).also { started.forEach { it.pause().stop().destroy() } }
    }

    @Test
    fun aShowAddedToMyListIsOnTheMyListPageUntilRemoved() {
        ListJobs.start()
        signIn()
        // Signed in, the welcome screen goes on to the main tabs.
        val app = RuntimeEnvironment.getApplication()
        var next: android.content.Intent? = null
        assertTrue(AppStart.waitFor { shadowOf(app).nextStartedActivity?.also { next = it } != null })
        val screen = AppStart.screen(AppStart.follow(next!!, quietMs = 2_000))
        val button = MyListButton(screen).apply {
            initViewModel(FavoriteInitializer(favoriteId = "200", isFavorite = false, favoriteType = ContentType2.ShowsType))
        }
        (screen.window.decorView as ViewGroup).addView(button)

        button.performClick()
        assertTrue(AppStart.waitFor { button.isEnabled }) // the request is answered
        myListTexts(screen).let { assertTrue(it.toString(), "Desert Engines" in it) }

        button.performClick()
        assertTrue(AppStart.waitFor { button.isEnabled })
        myListTexts(screen).let { assertFalse(it.toString(), "Desert Engines" in it) }
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("my-list")
    }
}
