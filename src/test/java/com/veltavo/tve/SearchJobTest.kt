package com.veltavo.tve

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import com.veltavo.idsgo.R
import com.veltavo.tve.presentation.fragments.SearchFragment
import com.veltavo.tve.ui.components.views.component.SearchBar
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Search: the Search tab shows the landing page, and a query typed into its search bar shows
 * the results page the stand-in server filters by the query; a result opens its show's page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the show page's PNG (target/search-show-page.png)
class SearchJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aQueryShowsTheMatchingShowsFromTheServer() {
        val main = ListJobs.openMainTabs()
        AccountJobs.openTab(main, main.getString(R.string.search_nav_item))
        // The landing page lists the popular shows, all three.
        assertTrue(AppStart.waitFor { generateSequence(AppStart.shownFragment(main)) { it.parentFragment }.any { it is SearchFragment } && "Harbor Lights" in AppStart.visibleTexts(main) })

        main.findViewById<SearchBar>(R.id.searchBar).searchString = "desert"

        assertTrue(AppStart.waitFor { AppStart.visibleTexts(main).let { "Desert Engines" in it && "Harbor Lights" !in it } })

        // A result opens its show's page in the tab, over the results (the PNG: it covers them).
        val results = AppStart.shownFragment(main)
        assertTrue(AccountJobs.tapRow(main, "Desert Engines"))
        assertTrue(AppStart.waitFor { AppStart.shownFragment(main) !== results && "Watch Now" in AppStart.visibleTexts(main) })
        AppStart.capture(main, File("target/search-show-page.png"))
        // It covers them: the window shows, where the page lies, the page alone.
        val page = AppStart.shownFragment(main)!!.requireView()
        val at = IntArray(2).also(page::getLocationInWindow)
        val window = Bitmap.createBitmap(main.window.decorView.width, main.window.decorView.height, Bitmap.Config.ARGB_8888)
        main.window.decorView.draw(Canvas(window))
        val alone = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also { page.draw(Canvas(it)) }
        assertTrue(Bitmap.createBitmap(window, at[0], at[1], page.width, page.height).sameAs(alone))
        // A tap beside the show's name, where the page has no view and the result's card lies beneath, opens nothing.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 300f, 335f, 0))
        assertFalse(AppStart.waitFor(2_000) { AppStart.shownFragment(main)?.view !== page })
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("search")
    }
}
