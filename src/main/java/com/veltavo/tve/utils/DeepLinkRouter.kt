/*
 * Routes deep links by handing page load requests with default navigation to the SDK's feature
 * settings. Plain routes navigate by URL alone, while the show and URL variants also set a content
 * link type and pass hook arguments. The methods that take a router clear its stored link
 * afterwards.
 */
package com.veltavo.tve.utils

import com.veltavo.common.isNotNullOrEmpty
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.deeplink.DeepLinkRoute
import com.veltavo.tve.deeplink.DeeplinkRouter

object DeepLinkRouter {
    fun routeDeepLink(lunaSDK: LunaComponent, deepLinkRoute: DeepLinkRoute) {
        // Non-navigable routes are dropped silently, and when reached from handlePendingDeepLink
        // they are still cleared.
        if (deepLinkRoute.isNavigable)
            navigateToPage(lunaSDK, deepLinkRoute.route)
    }

    fun handlePendingDeepLink(lunaSDK: LunaComponent, deepLinker: DeeplinkRouter) {
        // Only a stored link with a non-empty route is routed and cleared, so a link with a null
        // or empty route stays in place.
        if (deepLinker.currentLink?.route.isNotNullOrEmpty()) {
            deepLinker.currentLink?.let {
               routeDeepLink(lunaSDK, it)
            }
            deepLinker.clearLink()
        }
    }

    fun routeById(lunaSDK: LunaComponent, id: String, deepLinker: DeeplinkRouter) {
        navigateToPage(lunaSDK, id)
        deepLinker.clearLink()
    }

    fun showPageWithParams(lunaSDK: LunaComponent, id: String, deepLinker: DeeplinkRouter, pageLoadedHookParams: ArrayList<String>) {
        showPageWithHooks(lunaSDK, id, ContentLinkType.SHOW, pageLoadedHookParams)
        deepLinker.clearLink()
    }

    fun routeByUrl(lunaSDK: LunaComponent, id: String, deepLinker: DeeplinkRouter) {
        showPageWithHooks(lunaSDK, id, ContentLinkType.URL)
        deepLinker.clearLink()
    }

    fun navigateToPage(lunaSDK: LunaComponent, id: String) {
        lunaSDK.featureSettings.navigate(PageLoadRequest(url = id, navigation = Navigation.Default))
    }

    /**
     * Defaults to no hook arguments, which is what routeByUrl relies on.
     */
    fun showPageWithHooks(lunaSDK: LunaComponent, id: String, linkType: ContentLinkType, hookParams: ArrayList<String> = arrayListOf()) {
        showPage(lunaSDK, id, linkType, hookParams)
    }

    fun showPage(
        lunaSDK: LunaComponent,
        id: String,
        linkType: ContentLinkType,
        hookParams: ArrayList<String>
    ) {
        lunaSDK.featureSettings.navigate(PageLoadRequest(url = id, navigation = Navigation.Default, contentLinkType = linkType, arguments = hookParams))
    }
}
