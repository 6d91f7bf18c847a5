package com.veltavo.luna.templateengine

import android.os.Parcelable
import com.veltavo.luna.analytics.EventContextData
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * What to load: the page [pageName] (an alias or a route url, as [contentLinkType] says), how it
 * was reached and what the loader needs besides.
 */
@Parcelize
data class PageLoadRequest(
    val url: String = "",
    val pageName: String = url,
    val navigation: Navigation = Navigation.Default,
    val contentLinkType: ContentLinkType = ContentLinkType.URL,
    val params: MutableMap<String, String> = mutableMapOf(),
    val arguments: List<@RawValue Any> = emptyList(),
    val previousPage: String = "",
    val backstack: List<String> = emptyList(),
    val referrer: String = "",
    val navigationTarget: Navigation.NavTarget? = null,
    val isPermalinkLaunch: Boolean = false,
    val isRefreshRequired: Boolean = false,
    val modal: Boolean = false,
    /** The tab the page opens on, when it has tabs. */
    val tab: String = "",
) : Parcelable, EventContextData {

    override fun getPageRoute(): String = pageName

    /** The query parameters the page is loaded with; callers may add to them before the load. */
    fun params(): MutableMap<String, String> = params

    /** A page is the same page when its name is. */
    fun getPageId(): String = pageName

    /** Pages under /video and /channel open in the player modal. */
    fun isPlayer(): Boolean = contentLinkType == ContentLinkType.PLAYLIST_PLAYER ||
        PLAYER_PREFIXES.any { pageName.startsWith(it) }

    /** A page opened from outside the app (a permalink) starts its own task. */
    fun startsNewTask(): Boolean = isPermalinkLaunch

    /** The ids in the page name, e.g. "/show/42" gives ["42"]. */
    fun ids(): List<String> = pageName.split('/').filter { it.isNotBlank() }.drop(1)

    companion object {
        private val PLAYER_PREFIXES = listOf("/video", "/channel", "video/", "channel/")
    }
}
