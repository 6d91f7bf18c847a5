/*
 * Splash activity that turns a pending deep link into a destination screen. Routing starts only
 * when launchDeepLinkPage is called: it stores the login state in the view model, asks it to route
 * the navigator's current link, then observes the resulting page data. Each emission goes through
 * handleRoute, which picks a launch method by the page string. Most launch methods start the app
 * through the LunaComponent, then either pass the link to the DeepLinkUtils helpers or clear it,
 * and finish the splash.
 */
package com.veltavo.tve.presentation.activities

import android.content.Intent
import android.os.Bundle
import com.veltavo.idsgo.R
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.presentation.BaseLunaActivity
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.deeplink.DeepLinkPageType
import com.veltavo.tve.deeplink.DeeplinkFlags
import com.veltavo.tve.deeplink.DeeplinkPageData
import com.veltavo.tve.deeplink.DeeplinkRouter
import com.veltavo.tve.deeplink.DeeplinkViewModel
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.utils.DeepLinkRouter as DeepLinkUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The router, navigator and event tracker are injected lazily by Koin. The preferences field is a
 * view model scoped to this activity.
 */
open class SplashActivity : BaseLunaActivity(), LunaComponent.FlagProvider {
    private val navigator: DeeplinkRouter by inject()
    private val router: LunaComponent by inject()
    private val preferences: DeeplinkViewModel by viewModel()
    private val eventTracker: EventTracker by inject()

    companion object {
        // Compares the page against each DeepLinkPageType value in order, and the first match
        // wins; an unmatched page opens the default page. Tabs 0 to 3 map to home, show, live and
        // search, while account, login and opt-in use tab 4. For example, a LIVE page calls
        // launchTab(2).
        private fun handleRoute(
            activity: SplashActivity,
            isUserLoggedIn: Boolean,
            route: DeeplinkPageData,
        ) {
            val page = route.deeplinkPage
            val link = route.value

            when {
                page == DeepLinkPageType.HOME.value -> activity.launchTab(0)
                page == DeepLinkPageType.SHOW.value -> activity.launchTab(1)
                page == DeepLinkPageType.LIVE.value -> activity.launchTab(2)
                page == DeepLinkPageType.SEARCH.value -> activity.launchTab(3)
                page == DeepLinkPageType.ACCOUNT.value -> activity.launchAccount(isUserLoggedIn)
                page == DeepLinkPageType.MYLIST.value -> activity.launchMyList()
                page == DeepLinkPageType.LOGIN.value -> activity.launchLogin()
                page == DeepLinkPageType.OPTINPUSH.value -> activity.launchOptInPush()
                page == DeepLinkPageType.HOME_PAGE.value -> activity.launchHomePage()
                page == DeepLinkPageType.DEEPLINK_PAGE.value -> activity.launchDefaultPage()
                page == DeepLinkPageType.AUTHENTICATION.value -> activity.launchActivationScreen(link)
                page == DeepLinkPageType.SHOW_DETAIL_PAGE.value -> activity.launchShowDetail(link)
                // Video and live player links share one path, which routes by URL.
                page == DeepLinkPageType.VIDEO_PLAYER.value ||
                    page == DeepLinkPageType.LIVE_PLAYER.value -> activity.launchVideoPlayer(link)
                page == DeepLinkPageType.PLAYLIST_PAGE.value -> activity.launchPlaylist(link)
                else -> activity.launchDefaultPage()
            }
        }
    }

    private fun getWelcomeRoute(): String? {
        // Only a referring location equal to WELCOME maps to the HOME value; any other location
        // gives null, so the back-click target screen is empty.
        return if (this.eventTracker.getScreenInfo().referringScreenLocation == BrowseSource.WELCOME.value) {
            BrowseSource.HOME.value
        } else {
            null
        }
    }

    fun startAuthLauncher(link: String? = null) {
        val intent = Intent(this, AuthLauncherActivity::class.java)
        // The "Route" extra is added only for a non-null link, so AuthLauncherActivity gets no
        // route when none was given.
        if (link != null) {
            intent.putExtra("Route", link)
        }
        startActivity(intent)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back click is tracked after the default back handling has run.
        this.eventTracker.trackClickEvent(
            ClickEventPayload(
                null,
                element = ElementType.BACKBUTTON.value,
                targetScreen = getWelcomeRoute(),
            ),
        )
    }

    private fun launchActivationScreen(link: String? = null) {
        finish()
        router.launchApp(this)
        // The auth launcher opens only when the view model's handled flag is false;
        // launchDeepLinkPage sets that flag from the login state.
        if (!preferences.getHandled()) {
            startAuthLauncher(link)
        }
    }

    private fun launchDefaultPage() {
        router.launchApp(this)
        // The pending link is handed to the utility with both router and navigator only after the
        // app has been launched.
        DeepLinkUtils.handlePendingDeepLink(router, navigator)
        finish()
    }

    fun launchDeepLinkPage(isUserLoggedIn: Boolean = false) {
        // The handled flag is stored before routing starts, so a launch method reached from the
        // observer can read it.
        preferences.setHandled(isUserLoggedIn)
        preferences.routeDeepLink(navigator.currentLink)
        observeRoute(isUserLoggedIn)
    }

    private fun launchMyList() {
        finish()
        router.launchApp(this)
        // The alias is passed as both identifiers of the page request.
        MyListActivity.launch(
            this,
            PageLoadRequest(
                "my-list-page",
                "my-list-page",
                Navigation.Default,
                ContentLinkType.ALIAS,
            ),
        )
        // This path does not pass the link to DeepLinkUtils, so the link is cleared here directly.
        navigator.clearLink()
    }

    private fun launchLogin() {
        // The login flag is set before the app opens on tab 4.
        DeeplinkFlags.markLogin(true)
        launchTab(4)
    }

    private fun launchOptInPush() {
        DeeplinkFlags.markOptIn(true)
        launchTab(4)
    }

    private fun launchPlaylist(playlistId: String) {
        router.launchApp(this)
        DeepLinkUtils.routeById(router, playlistId, navigator)
        finish()
    }

    private fun launchVideoPlayer(playlistId: String) {
        router.launchApp(this)
        DeepLinkUtils.routeByUrl(router, playlistId, navigator)
        finish()
    }

    private fun launchShowDetail(extractedString: String) {
        router.launchApp(this)
        // The alias is the text after the last slash, so "shows/abc" gives ["abc"]. A string with
        // no slash is used whole.
        val showAlias = arrayListOf(extractedString.substringAfterLast("/"))
        DeepLinkUtils.showPageWithParams(router, extractedString, navigator, showAlias)
        finish()
    }

    fun launchHomePage() {
        router.launchApp(this)
        finish()
    }

    private fun observeRoute(isUserLoggedIn: Boolean) {
        // The observer is bound to this activity's lifecycle, and each emitted page is dispatched
        // through handleRoute.
        preferences.getDeeplinkPage().observe(this) { deeplinkPageData ->
            handleRoute(this, isUserLoggedIn, deeplinkPageData)
        }
    }

    private fun launchAccount(isUserLoggedIn: Boolean) {
        // Only logged-out users get the login flag marked; logged-in users open tab 4 directly.
        if (!isUserLoggedIn) {
            DeeplinkFlags.markLogin(true)
        }
        launchTab(4)
    }

    // Opens the app on the given tab index and clears the pending deep link.
    private fun launchTab(tabIndex: Int) {
        router.launchApp(this, tabIndex)
        navigator.clearLink()
        finish()
    }
}
