package com.veltavo.tve

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.veltavo.idsgo.R
import com.veltavo.tve.presentation.fragments.SearchFragment
import com.veltavo.tve.ui.components.views.component.SearchBar
import org.junit.After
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
        val menu = main.findViewById<BottomNavigationView>(com.veltavo.luna.mobile.R.id.luna_nav_bar).menu
        val search = (0 until menu.size()).map(menu::getItem).first { it.title == main.getString(R.string.search_nav_item) }
        menu.performIdentifierAction(search.itemId, 0)
        // The landing page lists the popular shows, all three.
        assertTrue(AppStart.waitFor { generateSequence(AppStart.shownFragment(main)) { it.parentFragment }.any { it is SearchFragment } && "Harbor Lights" in AppStart.visibleTexts(main) })

        main.findViewById<SearchBar>(R.id.searchBar).searchString = "desert"

        assertTrue(AppStart.waitFor { AppStart.visibleTexts(main).let { "Desert Engines" in it && "Harbor Lights" !in it } })

        // A result opens its show's page in the tab, over the results (the PNG: it covers them).
        val results = AppStart.shownFragment(main)
        assertTrue(AccountJobs.tapRow(main, "Desert Engines"))
        assertTrue(AppStart.waitFor { AppStart.shownFragment(main) !== results && "Watch Now" in AppStart.visibleTexts(main) })
        AppStart.capture(main, File("target/search-show-page.png"))
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("search")
    }
}
