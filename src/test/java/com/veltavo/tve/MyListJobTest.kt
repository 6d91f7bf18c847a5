package com.veltavo.tve

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.veltavo.idsgo.R
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.mobile.presentation.LunaModalPortraitActivity
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.presentation.activities.MyListActivity
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.ui.components.views.contentgrid.cards.PosterSecondaryFavoriteListWidget
import com.veltavo.tve.ui.components.views.tabbed.content.detail.TabbedContentDetailWidget
import com.veltavo.tve.ui.components.viewmodels.FavoriteInitializer
import com.veltavo.tve.ui.components.views.MyListButton
import org.json.JSONObject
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
import java.net.HttpURLConnection
import java.net.URL

/**
 * My List: a signed-in viewer's My List button (the one a show's hero and info sheet show)
 * adds the show to My List on the server, the My List page then lists it, and its card's info sheet
 * takes it off again (by the show's id, not the card's); an episode's info sheet adds the episode (by
 * the video's id).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class MyListJobTest {

    @After
    fun tearDown() = stopKoin()

    /** The viewer signs in on the TV provider's page; the app keeps the token the page hands it, as its web sign-in does. */
    private fun signIn(): String {
        val page = AccountJobs.fetch(server.base + "/gauth/signin?provider=prov-river", "username=viewer&password=secret")
        val token = Regex("completedWithSuccess\\(\"([^\"]+)\"\\)").find(page)!!.groupValues[1]
        GlobalContext.get().get<LunaComponent>().featureFlags.setToken(token)
        return token
    }

    /** What the server holds in the viewer's My List. */
    private fun favourites(token: String): String =
        (URL(server.base + "/users/me/favorites").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JSONObject(inputStream.bufferedReader().readText()).getJSONArray("data").toString()
        }

    /** The My List page, opened as the account menu and the my-list link open it; [use] sees it before it closes. */
    private fun <T> onMyList(from: Activity, use: (MyListActivity) -> T): T {
        MyListActivity.launch(from, PageLoadRequest("my-list-page", "my-list-page", Navigation.Default, ContentLinkType.ALIAS))
        val started = AppStart.follow(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity, quietMs = 2_000)
        return use(started.first { it.get() is MyListActivity }.get() as MyListActivity).also { started.forEach { it.pause().stop().destroy() } }
    }

    /** Whether the My List page shows [name] (waited for while it loads, if [shown]). */
    private fun myListShows(from: Activity, name: String, shown: Boolean): Boolean =
        onMyList(from) { page -> AppStart.waitFor { (name in AppStart.visibleTexts(page)) == shown } }

    @Test
    fun aShowAddedToMyListIsOnTheMyListPageUntilRemoved() {
        ListJobs.start()
        val token = signIn()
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
        assertTrue(myListShows(screen, "Desert Engines", shown = true))

        // The info sheet of its card on the My List page shows it as in My List; its button takes it off.
        onMyList(screen) { page ->
            AccountJobs.find<PosterSecondaryFavoriteListWidget>(page).findViewById<View>(R.id.infoButton).performClick()
            assertTrue(AppStart.waitFor { page.supportFragmentManager.findFragmentByTag(ItemInfoDialog.TAG) != null })
            val sheet = (page.supportFragmentManager.findFragmentByTag(ItemInfoDialog.TAG) as DialogFragment).dialog!!
            val sheetButton = AccountJobs.find(sheet.window!!.decorView, MyListButton::class.java) as MyListButton
            assertTrue(AppStart.waitFor { sheetButton.isShown && sheetButton.contentDescription == page.getString(R.string.added) })
            assertTrue(favourites(token).contains("\"200\""))
            sheetButton.performClick()
            assertTrue(AppStart.waitFor { !favourites(token).contains("\"200\"") })
        }
        assertTrue(myListShows(screen, "Desert Engines", shown = false))
        // Back leaves the My List page.
        onMyList(screen) { page -> assertTrue(AppStart.waitFor { page.onBackPressed(); page.isFinishing }) }

        // An episode's info sheet on its show's page adds the episode by the video's id, not its card's.
        val show = DeepLinks.open("idsgo://show/harbor-lights").single { it is LunaModalPortraitActivity } as AppCompatActivity
        assertTrue(AppStart.waitFor { AppStart.visibleTexts(show).any { it.contains("Low Tide") } })
        AccountJobs.find<TabbedContentDetailWidget>(show).findViewById<View>(R.id.infoButton).performClick()
        assertTrue(AppStart.waitFor { show.supportFragmentManager.findFragmentByTag(ItemInfoDialog.TAG) != null })
        val episodeSheet = (show.supportFragmentManager.findFragmentByTag(ItemInfoDialog.TAG) as DialogFragment).dialog!!
        val episodeButton = AccountJobs.find(episodeSheet.window!!.decorView, MyListButton::class.java) as MyListButton
        assertTrue(AppStart.waitFor { episodeButton.isShown })
        episodeButton.performClick()
        assertTrue(AppStart.waitFor { favourites(token).contains("\"1011\"") })

        // A toggle the server refuses (it has no show 404) leaves the show out of My List, on this
        // button and on the next one made for the same show.
        fun refusedShowButton() = MyListButton(screen).apply {
            initViewModel(FavoriteInitializer(favoriteId = "404", isFavorite = false, favoriteType = ContentType2.ShowsType))
            (screen.window.decorView as ViewGroup).addView(this)
        }
        val refused = refusedShowButton()
        refused.performClick()
        assertTrue(AppStart.waitFor { refused.isEnabled })
        assertEquals(screen.getString(R.string.add), refused.contentDescription)
        assertEquals(screen.getString(R.string.add), refusedShowButton().contentDescription)
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("my-list")
    }
}
