/*
 * Turns navigation menu clicks into click-tracking payloads and, for the account entry, an extra
 * browse event. The title of a MenuItemClicked event is mapped to a section name twice, once for
 * the target screen and once for the target text. After the click is sent, a local nav bar item
 * whose alias is the account item is also reported to BrowseEventTracker as an ACCOUNT page load.
 * So is the more item, but only while the user profile is active.
 */
package com.veltavo.tve.eventmanager.analytictrackers

import android.content.Context
import com.veltavo.idsgo.R
import com.veltavo.luna.analytics.BaseEvent
import com.veltavo.luna.analytics.EventContextData
import com.veltavo.luna.analytics.EventListener
import com.veltavo.luna.analytics.MenuItemClicked
import com.veltavo.luna.analytics.PageLoad
import com.veltavo.luna.domain.models.LocalNavBarItem
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.domain.usecases.UserProfileUseCase
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ComponentType

class NavItemClickEventTracker(
    private val context: Context,
    private val eventManager: EventTracker,
    private val browseEventInteractionManager: BrowseEventTracker,
    private val getUserLoginStateUseCase: UserProfileUseCase
) : EventListener {

    override fun onEvent(event: BaseEvent, eventContextData: EventContextData?) {
        when (event) {
            is MenuItemClicked -> trackNavItemClick(event.value)
        }
    }

    private fun trackNavItemClick(properties: Map<String, String>) {
        // A missing title becomes empty, which matches none of the checks and is sent as the empty
        // string.
        val title = properties["title"] ?: ""
        // Position is fixed at 0, no content id is sent, and the container is always the
        // navigation component type.
        eventManager.trackClickEvent(
            ClickEventPayload(
                locationPosition = 0,
                targetScreen = resolveNavTitle(title),
                targetText = normalizeNavTitle(title),
                contentId = null,
                locationContainer = ComponentType.NAVIGATION.value,)
        )


        val navBarType = properties["navBarType"] ?: ""
        val alias = properties["alias"] ?: ""

        // Runs after the click is tracked, so the click payload is always sent before any browse
        // event.
        trackAccountNavIfLoggedIn(navBarType, alias)
    }


    private fun resolveNavTitle(title: String): String {
        // The sign-in title is checked case-sensitively, unlike the case-insensitive checks in
        // normalizeNavTitle; a match reports the target screen as ACTIVATION while the other
        // fields keep the normalized title.
        return if (title.contains(context.getString(R.string.sign_in_title))) {
            BrowseSource.ACTIVATION.value
        } else {
           normalizeNavTitle(title)
        }
    }

    /**
     * Each check is a case-insensitive substring test, and the first match wins. For example, "My
     * Account Home" maps to HOME because HOME is checked before ACCOUNT. Titles that match nothing
     * are returned unchanged.
     */
    private fun normalizeNavTitle(title: String): String {
        return when {
            title.contains(BrowseSource.HOME.value, ignoreCase = true) -> BrowseSource.HOME.value
            title.contains(BrowseSource.SHOWS.value, ignoreCase = true) -> BrowseSource.SHOWS.value
            title.contains(BrowseSource.SEARCH.value, ignoreCase = true) -> BrowseSource.SEARCH.value
            title.contains(BrowseSource.ACCOUNT.value, ignoreCase = true) -> BrowseSource.ACCOUNT.value
            title.contains("On Now", ignoreCase = true) ||
                    title.contains(BrowseSource.LIVE.value, ignoreCase = true) ->
                BrowseSource.WATCHLIVE.value

            else -> title
        }
    }

    private fun trackAccountNavIfLoggedIn(navBarType: String, alias: String) {
        // Compares against the simple class name of LocalNavBarItem, so navBarType must carry
        // exactly that name for the account browse event to fire.
        if (navBarType == LocalNavBarItem::class.simpleName && isAccountNavItem(alias)) {
             // An empty PageLoad has no loadingTime, so the browse record reports 0 as the content
             // load time. The screen name comes from normalizeRoute applied to this request.
             browseEventInteractionManager.trackBrowse(
                event = PageLoad(LinkedHashMap()),
                 eventContextData = PageLoadRequest(pageName = BrowseSource.ACCOUNT.value))

        }
    }

    private fun isAccountNavItem(alias: String): Boolean {
        return alias == context.getString(R.string.account_nav_item) || isMoreNavItem(alias)
    }

    private fun isMoreNavItem(alias: String): Boolean {
        // The more item counts as an account entry only while the profile reports active;
        // otherwise it produces no browse event.
        return alias == context.getString(R.string.more_nav_item) && getUserLoginStateUseCase.profile.isActive()
    }

    companion object {
        const val DEFAULT_MASK = 8
    }

}
