package com.veltavo.luna.features

import android.content.Context
import com.veltavo.luna.domain.models.ItemsStore
import com.veltavo.luna.domain.models.LocalNavBarItem
import com.veltavo.luna.domain.models.RemoteNavBarItem
import com.veltavo.luna.features.navigation.back.BackNavigator
import com.veltavo.luna.features.navigation.back.BackPressHandler
import com.veltavo.luna.presentation.BaseLunaModalActivity
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.domain.usecases.LinkByAliasUseCase
import com.veltavo.luna.mappers.LunaHttpError
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Navigation between the app's pages: a page that is a nav bar tab switches to that tab, any other
 * page opens in a modal screen.
 */
class NavigationFeature(
    private val context: Context,
    private val itemsStore: ItemsStore,
    private val backNavigator: BackNavigator,
    private val linkByAliasUseCase: LinkByAliasUseCase
) {
    private val tabSwitches = PublishSubject.create<MainNavigationTabSwitchParams>()

    /** The tab switches asked for; the host screen's tab navigator follows them. */
    fun navigationEvents(): Observable<MainNavigationTabSwitchParams> = tabSwitches

    fun navigate(pageLoadRequest: PageLoadRequest) {
        val tabIndex = itemsStore.getAllItems().indexOfFirst { item ->
            item.alias == pageLoadRequest.pageName ||
                (item is RemoteNavBarItem && item.destinationPageUrl == pageLoadRequest.pageName)
        }
        if (tabIndex >= 0) {
            tabSwitches.onNext(MainNavigationTabSwitchParams(tabIndex, recreateRoot = true))
        } else {
            BaseLunaModalActivity.startModal(launchContext(), pageLoadRequest)
        }
    }

    /**
     * Modal pages start from the application context Koin gives this feature, so they are
     * started as a new task unless the context is an activity.
     */
    private fun launchContext(): android.content.Context =
        if (context is android.app.Activity) context else object : android.content.ContextWrapper(context) {
            override fun startActivity(intent: android.content.Intent) =
                super.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
        }

    /**
     * Fetches the links [aliases] name and makes them the nav bar's remote tabs, in that order; an
     * alias the server does not have is left out; any other failure fails the fetch and keeps the
     * tabs as they were.
     */
    fun getNavigationLinks(aliases: List<String>): Completable =
        Observable.fromIterable(aliases)
            .concatMapMaybe { alias ->
                linkByAliasUseCase.getLink(alias).map { Link.from(it) }.toMaybe()
                    .onErrorComplete { it is LunaHttpError && it.httpStatusCode == 404 }
            }
            .toList()
            .doOnSuccess { links ->
                itemsStore.setRemoteItems(links.map {
                    RemoteNavBarItem(alias = it.alias ?: it.id, title = it.title, name = it.title, image = "", destinationPageUrl = it.url)
                })
            }
            .ignoreElement()

    /** The app's own tabs (e.g. search, account), shown after the remote ones. */
    fun setNavBarItems(navBarItems: List<LocalNavBarItem>) {
        itemsStore.setLocalItems(navBarItems)
    }

    fun setOnBackPressedCallbacks(handlers: List<BackPressHandler>) {
        backNavigator.setHandlers(handlers)
    }
}
