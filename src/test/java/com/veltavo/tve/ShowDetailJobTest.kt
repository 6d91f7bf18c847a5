package com.veltavo.tve

import com.veltavo.luna.mobile.presentation.LunaModalPortraitActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The show page: a show link (DeepLinks.open) opens the show's page with its seasons and the episodes of the first; another season shows its own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class ShowDetailJobTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aShowLinkOpensTheShowPageWithItsSeasonsAndEpisodes() {
        val screen = DeepLinks.open("idsgo://show/harbor-lights").single { it is LunaModalPortraitActivity }
        AppStart.waitFor { AppStart.visibleTexts(screen).any { it.contains("Low Tide") } }
        val texts = AppStart.visibleTexts(screen)
        assertTrue(texts.any { it.contains("Harbor Lights") })
        assertTrue(texts.any { it.contains("Season 1") })
        assertTrue(texts.any { it.contains("Season 2") })
        assertTrue(texts.any { it.contains("Low Tide") })
        assertTrue(texts.any { it.contains("Fog Bell") })
        // choosing another season shows its episodes
        assertTrue(AccountJobs.tapRow(screen, "Season 2"))
        assertTrue(AppStart.waitFor { AppStart.visibleTexts(screen).any { it.contains("Spring Tide") } })
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("show")
    }
}
