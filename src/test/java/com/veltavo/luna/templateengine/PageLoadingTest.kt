/*
 * Loads a page by alias through the Koin page loader against a ListJobs.Server, after configuring
 * the template engine with two test templates. RailFactory gives every component one renderer
 * whose view holder wraps a bare View. NoLayout registers a "page" layout that throws if asked for
 * a page renderer, so only component building is exercised. The loaded components come back
 * through the PageLoaderParams callback, which the test polls for about five seconds.
 */
package com.veltavo.luna.templateengine

import android.app.Application
import android.view.View
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.veltavo.luna.LunaComponent as Luna
import com.veltavo.luna.di.KoinManager
import com.veltavo.luna.presentation.pagerenderer.PageRendererHost
import com.veltavo.luna.presentation.viewmodel.pageloaders.KoinPageLoaderFactory
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoaderParams
import com.veltavo.luna.startLunaKoin
import com.veltavo.luna.templateengine.layoutManager.LayoutManagerProvider
import com.veltavo.tve.ListJobs
import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageLoadingTest {
    @After
    fun tearDown() = KoinManager.koinApplication.close()

    /** A template that shows each rail of a page as one plain row. */
    private class RailFactory(name: String) : TemplateFactory(name) {
        // Each created component returns a one-element renderer list. The last assertion relies on
        // this: the number of renderers across all components must equal the number of components.
        override fun create(templateId: String) = object : LunaComponent(templateId) {
            override fun createRenderers() = listOf(object : ComponentRenderer(this) {
                override fun createViewHolder(arguments: RenderArguments) =
                    object : ComponentViewHolder(View(arguments.context)) {}
            })
        }
    }

    private class NoLayout : LayoutFactory("page") {
        override fun createPageRenderer(
            viewContainer: ViewGroup,
            viewModelStoreLifecycleOwnerProvider: PageRendererHost,
            templateId: String,
            defaultLayoutManager: LayoutManagerProvider?
        ): TemplatePageController = throw UnsupportedOperationException()
    }

    @Test
    fun loadsAPageByAliasAndBuildsItsComponentsWithTheRegisteredTemplates() {
        startLunaKoin(RuntimeEnvironment.getApplication())
        val luna = Luna()
        luna.loadConfig(
            Luna.BrandConfig.Realm(
                url = server.base + "/", realm = "ids", configName = "default", clientId = "luna-test",
                appName = "idsgo", appVersionName = "3.58.0", product = "ids", brandId = "go", homeTerritoryHint = ""
            )
        ).blockingAwait()
        luna.analytics.initialize(emptyList()) // the app hands its listeners here
        // SELECTED_COMPONENTS is used with the two registered names. The result may only contain
        // components of those two types.
        luna.templateEngine.configure(
            TemplateEngine.Configuration(
                TemplateFactories(listOf(NoLayout()), listOf(RailFactory("content-grid"), RailFactory("hero"))),
                TemplateEngine.ComponentSelection.SELECTED_COMPONENTS
            )
        )

        var components: List<LunaComponent> = emptyList()
        // The first argument passes each Single through unchanged. The second stores the loaded
        // list in the local variable that the polling loop reads.
        val params = PageLoaderParams<List<LunaComponent>>({ SingleTransformer { it } }, { components = it }, CompositeDisposable())
        KoinPageLoaderFactory(params)
            .createLoader(PageLoadRequest(pageName = "my-list-page", contentLinkType = ContentLinkType.ALIAS))
            .load()
        // Checks up to 50 times, sleeping 100 ms whenever nothing has arrived yet, so it waits
        // about five seconds at most.
        repeat(50) { if (components.isEmpty()) Thread.sleep(100) }

        assertTrue(components.isNotEmpty())
        assertTrue(components.all { it.type == "content-grid" || it.type == "hero" })
        // Each component must contribute exactly one renderer, matching RailFactory's one-element
        // list.
        assertEquals(components.size, components.flatMap { it.renderers() }.size)
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("pages")
    }
}
