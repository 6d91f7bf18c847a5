package com.veltavo.luna.presentation

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.veltavo.common.activity.findRootView
import com.veltavo.luna.BaseLunaFragment
import com.veltavo.luna.analytics.AnalyticsEvents
import com.veltavo.luna.analytics.MenuItemClicked
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.domain.models.ItemsStore
import com.veltavo.luna.domain.models.LocalNavBarItem
import com.veltavo.luna.domain.models.NavBarItem
import com.veltavo.luna.domain.models.RemoteNavBarItem
import com.veltavo.luna.features.NavigationFeature
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.features.navigation.NavigationController
import com.veltavo.luna.features.navigation.back.BackNavigationHandler
import com.veltavo.luna.features.navigation.back.BackPressConsumer
import com.veltavo.luna.presentation.interfaces.VisibilityCallback
import com.veltavo.luna.presentation.navigation.TabNavigator
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.LunaViewUtils
import kotlinx.coroutines.flow.collect
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/** Utility superclass for Activities that populate a [LunaNavBarView].
 * Activities only need to provide a layout containing a [LunaNavBarView].
 * Sets its presenter to the found [LunaNavBarView] within its layout.
 */
@Suppress("UNUSED")
abstract class NavBarActivity : BaseLunaFragment<LunaNavBarView>(),
    VisibilityCallback,
    BackNavigationHandler,
    AppKoinComponent {

    /**
     * Return the layout id you want to display to the user.
     *
     * The layout must contain a [LunaNavBarView].
     */
    abstract val layoutId: Int
    /**
     * Id passed to the [TabNavigator] when it is created.
     */
    abstract val containerId: Int
    /**
     * Provides the backstack implementation for each tab item.
     */
    abstract val backstackFactory: () -> LunaBaseBackstackHolderFragment

    /**
     * Enables the backstack per tab
     */
    abstract val isBackstackEnabled: Boolean

    private val backHandler by inject<BackPressConsumer>()

    abstract fun onNavigatorReady(navigator: TabNavigator)

    abstract fun bindNavBarItems(navBarItems: List<@JvmWildcard NavBarItem>)

    private val navBarModel by inject<ItemsStore>()
    private val analytics by inject<UserAnalyticsFeature>()
    lateinit var navigator: TabNavigator
        private set

    private fun createNavigator(navBarItems: List<@JvmWildcard NavBarItem>): TabNavigator {
        return TabNavigator.NavigatorFactory.create(
            supportFragmentManager,
            containerId,
            backstackFactory,
            navBarItems,
            get<NavigationFeature>(),
            isBackstackEnabled
        ).also { onNavigatorReady(it) }
    }

    private fun NavBarItem.toAnalyticsEvent(): MenuItemClicked = AnalyticsEvents.menuItemClicked(
        name = name,
        title = title,
        alias = alias,
        navBarType = (if (this is RemoteNavBarItem) RemoteNavBarItem::class else LocalNavBarItem::class).simpleName ?: "",
        destinationPageUrl = (this as? RemoteNavBarItem)?.destinationPageUrl.orEmpty()
    )

    /**
     * This is the global [NavigationController] you can use to navigate in the host Template,
     * a Screen or anywhere that has access to it.
     */
    open val navigationController: NavigationController get() = navigator
    /**
     * Shows or hides the action bar and sets its title for the given item.
     */
    private fun updateActionBar(navBarItem: NavBarItem) {
        // Without an action bar nothing is updated.
        with(supportActionBar ?: return) {
            if (navBarItem.showToolbar) show() else hide()
            title = navBarItem.title
        }
    }

    override val state: BackNavigationHandler.BackState get() = BackNavigationHandler.BackState.Unhandled

    /**
     * Call to manually change the tab we're currently showing
     *
     * @param tabIndex must correspond to the index of the menu item.
     * Used to dispatch the new page on root page on that tab.
     */
    fun navigateToTab(tabIndex: Int, navBarItem: NavBarItem) {
        // The click is tracked before switching, so it is counted even when the tab is already
        // showing.
        analytics.trackEvent(navBarItem.toAnalyticsEvent())

        // Reselection is reported only through the defaults callback, after the presenter has been
        // told which item was chosen.
        navigator.selectTab(tabIndex) {
            presenter?.onNavBarItemSelected(navBarItem)
            navigator.onTabReselected(tabIndex)
        }
    }
    /**
     * Returns to the root page of the current tab.
     */
    fun popBackStack() {
        navigator.resetToRoot()
    }

    /**
     * Back presses are routed through the navigator first, so tab backstacks can consume them
     * before the activity does.
     */
    final override fun onBackPressed() {
        navigator.handleBackPress()
    }

    private fun handleBackPress() {
        // The system back action runs only when the presenter reports it did not handle the press
        // and the injected consumer also declines; a null presenter never reaches the default back
        // behaviour.
        if (presenter?.onBackPressAllowed(true) == false && !backHandler.handleBackPress(this)) {
            super.onBackPressed()
        }
    }

    /** A player page opens the player screen (as [NavigationFeature.navigate] opens it); any other page opens in the current tab. */
    fun navigateToPage(pageLoadRequest: PageLoadRequest) {
        if (pageLoadRequest.isPlayer()) {
            BaseLunaModalActivity.startModal(this, pageLoadRequest)
        } else {
            navigator.loadPage(pageLoadRequest)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutId)

        presenter = LunaViewUtils.findView(findRootView(this), LunaNavBarView::class.java)

        // Only subclasses of the view become the action bar; a plain view is left out, and toolbar
        // state is then not restored here.
        if (presenter != null && presenter?.javaClass != LunaNavBarView::class.java) {
            setSupportActionBar(presenter)
            restoreToolbarState(savedInstanceState)
        }

        // Each emission of the items flow rebuilds the navigator and rebinds the bar, so the tabs
        // follow the latest item list.
        lifecycleScope.launchWhenCreated {
            navBarModel.getItemsFlow().collect { navItems ->
                setupNavBar(navItems, savedInstanceState)
            }
        }
    }

    private fun setupNavBar(
        navBarItems: List<@JvmWildcard NavBarItem>,
        savedInstanceState: Bundle?
    ) {
        // Every member that reads the navigator before the first items arrive fails, because it is
        // still uninitialised. A navigator replaced by a newer list stops following navigation
        // events.
        if (::navigator.isInitialized) navigator.clearDisposables()
        navigator = createNavigator(navBarItems)
        // Saved state wins over the intent extra, so a recreated activity returns to the tab it
        // was on rather than the launch default.
        if (savedInstanceState != null) {
            navigator.restoreState(savedInstanceState)
        } else {
            // A missing extra reads as -1, which becomes null so the navigator picks its own
            // default tab instead of a bogus index.
            val defaultTabIndex = intent.getIntExtra("DEFAULT_TAB_INDEX", -1)
            navigator.setupTabs(defaultTabIndex.takeIf { it != -1 })
        }

        navigator.currentPage.observe(this) { pageInfo ->
            updateActionBar(pageInfo.navBarItem)
        }
        // The navigator's refresh event is what finally gives back handling to the presenter, the
        // consumer and the system.
        navigator.refreshEvent.observe(this) {
            handleBackPress()
        }

        bindNavBarItems(navBarItems)
    }

    override fun onDestroy() {
        // Disposables are cleared before the superclass teardown while the navigator is still
        // usable.
        navigator.clearDisposables()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Navigator state is written after the superclass so it is read back by restoreState on
        // recreation.
        navigator.saveState(outState)
        saveToolbarState(outState)
    }

    private fun saveToolbarState(outState: Bundle) {
        supportActionBar?.title?.also { outState.putString("TOOLBAR_TITLE", it.toString()) }
        supportActionBar?.run { outState.putBoolean("TOOLBAR_VISIBILITY", this.isShowing) }
    }

    private fun restoreToolbarState(savedInstanceState: Bundle?) {
        savedInstanceState?.getString("TOOLBAR_TITLE")?.also {
            supportActionBar?.title = it
        }

        if (savedInstanceState != null) {
            // An absent visibility key reads as false, so the bar is hidden when only a title was
            // saved.
            if (savedInstanceState.getBoolean("TOOLBAR_VISIBILITY")) {
                supportActionBar?.show()
            } else {
                supportActionBar?.hide()
            }
        }
    }

    companion object
}
