package com.veltavo.luna.features

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.veltavo.luna.di.KoinManager
import com.veltavo.luna.domain.models.ItemsStore
import com.veltavo.luna.domain.models.RemoteNavBarItem
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.mappers.LunaHttpError
import com.veltavo.luna.startLunaKoin
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.ListJobs
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationFeatureTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = KoinManager.koinApplication.close()

    @Test
    fun aTabPageSwitchesTabsAndAnyOtherPageOpensAModal() {
        startLunaKoin(app)
        val koin = KoinManager.getKoin()
        koin.get<ItemsStore>().setRemoteItems(
            listOf(
                RemoteNavBarItem("home", "Home", "home", "", "/home"),
                RemoteNavBarItem("shows", "Shows", "shows", "", "/shows")
            )
        )
        val navigation = koin.get<NavigationFeature>()
        val tabSwitches = navigation.navigationEvents().test()

        navigation.navigate(PageLoadRequest(url = "/shows"))
        tabSwitches.assertValue(MainNavigationTabSwitchParams(1, recreateRoot = true))
        assertNull(shadowOf(app).nextStartedActivity)

        navigation.navigate(PageLoadRequest(url = "/show/harbor-lights"))
        val modal = shadowOf(app).nextStartedActivity
        assertEquals(app.packageName + ".modal-portrait", modal.action)
        assertEquals("/show/harbor-lights", modal.getParcelableExtra<PageLoadRequest>("LunaModalActivity.PAGE_LOAD_REQUEST")?.pageName)
    }

    @Test
    fun theNavBarTabsAreTheLinksTheAppNamesThatTheServerHas() {
        startLunaKoin(app)
        val luna = LunaComponent()
        luna.loadConfig(
            LunaComponent.BrandConfig.Realm(
                url = server.base + "/", realm = "ids", configName = "default", clientId = "luna-test",
                appName = "idsgo", appVersionName = "3.58.0", product = "ids", brandId = "go", homeTerritoryHint = ""
            )
        ).blockingAwait()

        luna.featureSettings.getNavigationLinks(listOf("app-home-link", "no-such-link", "app-shows-page-link")).blockingAwait()

        val tabs = KoinManager.getKoin().get<ItemsStore>().getAllItems()
        assertEquals(listOf("app-home-link", "app-shows-page-link"), tabs.map { it.alias })
        assertEquals(listOf("Home", "Shows"), tabs.map { it.title })

        // broken-link's page is not in the catalogue, so the server fails on it (500): the fetch
        // fails and the tabs stay
        val error = luna.featureSettings.getNavigationLinks(listOf("app-home-link", "broken-link")).blockingGet()
        assertEquals(500, (error as? LunaHttpError)?.httpStatusCode)
        assertEquals(listOf("Home", "Shows"), KoinManager.getKoin().get<ItemsStore>().getAllItems().map { it.title })
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("navigation") {
            getJSONArray("links").put(JSONObject().put("id", "7999").put("alias", "broken-link").put("title", "Broken").put("page", "no-such-page"))
        }
    }
}
