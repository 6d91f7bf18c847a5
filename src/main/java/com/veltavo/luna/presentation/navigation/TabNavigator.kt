/*
 * Runs tab navigation in which each nav bar item gets its own back-stack holder fragment, all
 * added to one container and switched by show and hide. setupTabs must run first: it adds the
 * holders, selects the starting tab once that transaction commits, and subscribes to navigation
 * events, which then call selectTab on the main thread. selectTab builds page arguments from the
 * item, shows the chosen holder through commitTab and publishes the new PageInfo once the holder's
 * content is ready. currentIndex and previousIndex are the shared state behind back handling and
 * reselection, and saveState and restoreState carry them across recreation.
 */
package com.veltavo.luna.presentation.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.luna.domain.models.LocalNavBarItem
import com.veltavo.luna.domain.models.NavBarItem
import com.veltavo.luna.domain.models.RemoteNavBarItem
import com.veltavo.luna.features.NavigationFeature
import com.veltavo.luna.features.navigation.NavigationController
import com.veltavo.luna.presentation.LunaBaseBackstackHolderFragment
import com.veltavo.luna.presentation.models.NavigationArguments
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.utils.addToComposite
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Tab i is tied both to navBarItems[i] and to the i-th holder fragment found in the fragment
 * manager, so the two lists must stay the same length and order.
 */
class TabNavigator private constructor(
    private val fragmentManager: FragmentManager,
    @IdRes private val fragmentHostResId: Int,
    private val fragmentFactory: () -> LunaBaseBackstackHolderFragment,
    private val navBarItems: List<NavBarItem>,
    private val navigationFeature: NavigationFeature,
    private val refreshPageOnTabChange: Boolean,
) : NavigationController {

    /**
     * Published through currentPage so observers learn which tab is shown and with which item.
     */
    data class PageInfo(val tabIndex: Int, val navBarItem: NavBarItem)

    /**
     * Indexes both navBarItems and backstackFragments; selectTab sets it at its end, before any of
     * its commit callbacks have run.
     */
    private var currentIndex: Int = 0
        private set(value) {
            field = value
        }
    /**
     * Tab shown before the last selectTab call; handleBackPress returns to it, and onTabReselected
     * compares against it.
     */
    private var previousIndex: Int = 0

    /**
     * Fired by handleBackPress when the current tab still has a back stack it can pop.
     */
    private val _refreshEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    val refreshEvent: LiveData<Void>
        get() = _refreshEvent
    /**
     * Set only after the target tab's content has been pushed or, when no push is needed, right
     * after the tab is shown.
     */
    private val _currentPage = MutableLiveData<PageInfo>()
    val currentPage: LiveData<PageInfo>
        get() = _currentPage
    private val popEvent: SingleLiveEvent<Void> = SingleLiveEvent()
    private val resetEvent: SingleLiveEvent<Void> = SingleLiveEvent()

    private val disposables = CompositeDisposable()

    override fun getCurrentIndex(): Int {
        return currentIndex
    }

    /**
     * Disposes the navigation event subscription; clear keeps the composite usable, so a later
     * setupTabs or restoreState can subscribe again.
     */
    fun clearDisposables() {
        disposables.clear()
    }

    private val currentFragment: LunaBaseBackstackHolderFragment
        get() = backstackFragments[currentIndex]

    /**
     * Rebuilt from the fragment manager on each read, keeping only holder fragments in its order;
     * before setupTabs' transaction commits the list is empty and indexing it throws
     * IndexOutOfBoundsException.
     */
    private val backstackFragments: List<LunaBaseBackstackHolderFragment>
        get() {
            return mutableListOf<LunaBaseBackstackHolderFragment>().apply {
                for (fragment in fragmentManager.fragments) {
                    if (fragment is LunaBaseBackstackHolderFragment) add(fragment)
                }
            }
        }

    private fun createNavBarItemRequest(navBarItem: NavBarItem): Navigation.NavTarget =
        Navigation.NavTarget(navItem = navBarItem)

    /**
     * Adds one holder per nav bar item in a single transaction, in navBarItems order; tab
     * selection waits for runOnCommit because backstackFragments is empty until the holders are
     * attached.
     */
    fun setupTabs(defaultTabIndex: Int?) {
        val q = fragmentManager.beginTransaction()

        navBarItems.forEach { _ ->
            val fragment: LunaBaseBackstackHolderFragment = fragmentFactory()
            q.add(fragmentHostResId, fragment)
        }

        q.runOnCommit {
            restoreTabIndex(defaultTabIndex)
        }
        q.commit()

        observeNavigationEvents()
    }

    /**
     * @param defaultTabIndex if a state is being restored, that target tab index will be used, else the current index will be used
     */
    private fun restoreTabIndex(defaultTabIndex: Int?) {
        // Example: after restoreState read index 2, setupTabs(null) shows tab 2 again, while
        // setupTabs(1) overrides it with tab 1.
        if (defaultTabIndex != null) {
            currentIndex = defaultTabIndex
        }
        selectTab(currentIndex)
    }

    override fun resetToRoot() {
        popEvent.call()
        // Tab 0 is popped here directly instead of through recreateRoot, and resetEvent fires only
        // after tab 0 has been shown and its content is ready.
        backstackFragments[0].popToRoot()
        selectTab(0, false) {
            resetEvent.call()
        }
    }

    /**
     * @param recreateRoot if the back stack of the target tab should be popped to its root
     *
     * @param runWhenFinished will be executed after the UI has been refreshed. If another action is
     * to be taken immediately after tab selection, it should be done here.
     */
    fun selectTab(index: Int, recreateRoot: Boolean = false, runWhenFinished: (() -> Unit)? = null) {
        // Update the previous index
        previousIndex = currentIndex

        // An index outside navBarItems throws here, after previousIndex has already been
        // overwritten.
        val navBarItem = navBarItems[index]
        val navArgs = when (navBarItem) {
            is RemoteNavBarItem -> {
                val newPageUrl = navBarItem.destinationPageUrl
                val navTarget = createNavBarItemRequest(navBarItem)
                val pageLoadRequest = PageLoadRequest(
                    url = newPageUrl,
                    navigationTarget = navTarget,
                    isPermalinkLaunch = navBarItem.forceRefreshOnLoginChange,
                )

                NavigationArguments(
                    pageLoadRequest = pageLoadRequest,
                    mainNavigation = true
                )
            }
            is LocalNavBarItem -> {
                val navTarget = createNavBarItemRequest(navBarItem)
                val pageLoadRequest = PageLoadRequest(
                    url = "",
                    navigationTarget = navTarget,
                )

                // The local destination is identified by its class name, not by the request's URL.
                NavigationArguments(
                    pageLoadRequest = pageLoadRequest,
                    localFragmentClassName = navBarItem.destination.name,
                    mainNavigation = true
                )
            }
            else -> {
                // Any NavBarItem subtype other than these two is rejected.
                throw UnsupportedOperationException()
            }
        }

        // Deferred so currentPage changes only once the tab's content is in place.
        val setCurrentRunnable = { _currentPage.value = PageInfo(index, navBarItem) }

        // If the tab can navigate up, a fresh copy of the tab's page is pushed and the page info
        // waits for the push callback; otherwise the existing content stays and is only told
        // whether to refresh on tab change.
        commitTab(index, recreateRoot) { targetFragment ->

            if (targetFragment.canNavigateUp()) {
                // Launch fresh content
                targetFragment.pushFragment(navArgs.toBundle(), false) {
                    setCurrentRunnable()
                    runWhenFinished?.invoke()
                }
            } else {
                targetFragment.setRefreshPageOnTabChange(refreshPageOnTabChange)
                setCurrentRunnable()
                runWhenFinished?.invoke()
            }
        }

        // Update the current index
        currentIndex = index
    }

    // Selects the tab requested by each navigation event of the navigation feature.
    private fun observeNavigationEvents() {
        // Subscribed on the IO scheduler but observed on the main thread, since selectTab starts
        // fragment transactions.
        disposables.clear()
        navigationFeature.navigationEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { navigationEvent ->
                selectTab(navigationEvent.index, navigationEvent.recreateRoot)
            }
            .addToComposite(disposables)
    }

    // currentTab has a backstack that it can pop
    //      emit the refresh event
    // currentTab can navigate up
    //      navigate to previousTab
    // otherwise
    //      register the back callback of the currentTab
    fun handleBackPress() {

        // Example: if tab 1 was selected after tab 0 and cannot pop but can navigate up, back
        // press selects tab 0 and previousIndex becomes 1.
        if (currentFragment.canPopBackstack()) {
            _refreshEvent.call()
        } else if (currentFragment.canNavigateUp()) {
            selectTab(previousIndex)
        } else {
            currentFragment.registerBackCallback()
        }
    }

    fun onTabReselected(tabIndex: Int) {
        // navigateUp runs in the current tab only when tabIndex equals previousIndex; any other
        // index is ignored.
        if (tabIndex == previousIndex) {
            currentFragment.navigateUp()
        }
    }

    /**
     * Navigates to a specific page identified by a [PageLoadRequest]
     */
    fun loadPage(pageLoadRequest: PageLoadRequest) {
        val navigationArguments = NavigationArguments(
            pageLoadRequest = pageLoadRequest,
            mainNavigation = true
        )
        // Pushed onto the current tab's own stack; no tab switch happens and currentPage is not
        // updated.
        currentFragment.pushFragment(navigationArguments.toBundle(), false)
    }

    fun restoreState(savedInstanceState: Bundle) {
        // Missing keys fall back to tab 0; a later setupTabs(null) shows the restored tab.
        currentIndex = savedInstanceState.getInt(SAVED_STATE_CURRENT_INDEX_KEY, 0)
        previousIndex = savedInstanceState.getInt(SAVED_STATE_PREVIOUS_INDEX_KEY, 0)
        // Subscriptions are rebuilt after restoration; any earlier subscription is cleared first so
        // there are never two subscriptions and each event is not handled twice.
        observeNavigationEvents()
    }

    fun saveState(outState: Bundle) {
        outState.putInt(SAVED_STATE_CURRENT_INDEX_KEY, currentIndex)
        outState.putInt(SAVED_STATE_PREVIOUS_INDEX_KEY, previousIndex)
    }

    /**
     * Shows the tab at [targetIndex], hides all other tabs and passes the shown tab to [onCommit].
     */
    private fun commitTab(
        targetIndex: Int,
        shouldPopAll: Boolean,
        onCommit: (LunaBaseBackstackHolderFragment) -> Unit
    ) {
        // With shouldPopAll the holder's stack is emptied down to its root before it is shown, and
        // its back callback is registered again.
        val targetFragment = backstackFragments[targetIndex]
        if (shouldPopAll) {
            targetFragment.popToRoot()

            // Re-register back callback
            targetFragment.registerBackCallback()
        }

        val q = fragmentManager.beginTransaction()

        // Show target fragment
        q.show(targetFragment)

        // Hide all other tabs
        for ((index, jTabIndex) in backstackFragments.withIndex()) {
            if (index == targetIndex) {
                continue
            }

            q.hide(jTabIndex)
        }

        // onCommit runs once the transaction has executed, by which point selectTab has already
        // set currentIndex.
        q.runOnCommit {
            onCommit(targetFragment)
        }

        q.commit()

        // Runs right after commit is scheduled; requireView throws IllegalStateException if the
        // holder has no view yet.
        targetFragment.requireView().requestFocus()
    }

    /**
     * Only way to build a TabNavigator, as its constructor is private.
     */
    object NavigatorFactory {
        fun create(
            fragmentManager: FragmentManager,
            @IdRes fragmentHostResId: Int,
            fragmentFactory: () -> LunaBaseBackstackHolderFragment,
            navBarItems: List<NavBarItem>,
            navigationFeature: NavigationFeature,
            refreshPageOnTabChange: Boolean,
        ): TabNavigator {
            return TabNavigator(
                fragmentManager,
                fragmentHostResId,
                fragmentFactory,
                navBarItems,
                navigationFeature,
                refreshPageOnTabChange,
            )
        }
    }

    companion object {
        /**
         * Bundle keys shared by saveState and restoreState; changing them makes previously saved
         * indices read back as the default 0.
         */
        private const val SAVED_STATE_CURRENT_INDEX_KEY = "current_index_key"
        private const val SAVED_STATE_PREVIOUS_INDEX_KEY = "previous_index_key"
    }
}
