/*
 * Hosts tab navigation behind a bottom navigation bar, choosing a tablet or phone layout from an
 * injected flag. bindNavBarItems rebuilds the menu with one entry per item, loading each icon
 * remotely or from a resource, then checks the controller's current tab. Tapping an entry calls
 * navigateToTab. Once the navigator is ready, its observed currentPage keeps the checked entry in
 * step with navigation from any source. Menu positions equal tab indices, so both paths address
 * entries by that index.
 */
package com.veltavo.luna.mobile.presentation

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.veltavo.luna.loadMenuIcon
import com.veltavo.luna.domain.models.LocalNavBarItem
import com.veltavo.luna.domain.models.NavBarItem
import com.veltavo.luna.domain.models.RemoteNavBarItem
import com.veltavo.luna.mobile.R
import com.veltavo.luna.mobile.di.scrollableNavBarQualifier
import com.veltavo.luna.presentation.Action
import com.veltavo.luna.presentation.NavBarActivity
import com.veltavo.luna.presentation.navigation.TabNavigator
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.koin.core.component.inject

open class LunaMainActivity : NavBarActivity(), Action {
    override val layoutId: Int
        get() = navBarLayoutRes

    override val backstackFactory: () -> LunaBackstackHolderFragment
        get() = navBarFactory

    override val containerId: Int
        get() = fragmentContainerId

    override val isBackstackEnabled: Boolean
        get() = navBarVisible

    /**
     * Runs on each currentPage emission, so tabs opened without a tap still get highlighted.
     */
    internal fun onNavigate(pageInfo: TabNavigator.PageInfo) = selectNavItem(pageInfo.tabIndex)
    /**
     * Returning false leaves the click unconsumed, so the bar's own selection handling still runs
     * after navigateToTab.
     */
    internal fun onNavItemClicked(i: Int, navBarItem: NavBarItem, menuItem: MenuItem): Boolean {
        navigateToTab(i, navBarItem)
        return false
    }

    override fun onNavigatorReady(navigator: TabNavigator) {
        navigator.currentPage.observe(this, ::onNavigate)
    }

    override fun bindNavBarItems(navBarItems: List<NavBarItem>) {
        navBar.menu.clear()

        // An empty list leaves the menu cleared and skips the selection and visibility steps
        // below.
        if (navBarItems.isEmpty()) return

        // Items past maxItemCount are dropped: with 7 items and a maximum of 5, only indexes 0 to
        // 4 are added, each using its index as item id and position.
        navBarItems.take(navBar.maxItemCount).forEachIndexed { i, navBarItem ->
            navBar.menu.add(Menu.NONE, i, Menu.NONE, navBarItem.title).apply {
                setOnMenuItemClickListener { onNavItemClicked(i, navBarItem, it) }
                when (navBarItem) {
                    is RemoteNavBarItem -> loadMenuIcon(
                        this@LunaMainActivity,
                        this,
                        navBarItem.image
                    )
                    is LocalNavBarItem -> setIcon(navBarItem.image)
                }
            }
        }

        // Re-applies the controller's current tab, since clearing the menu discarded the previous
        // check state.
        selectNavItem(navigationController.getCurrentIndex())

        onVisibilityChanged(true)
    }

    /**
     * Declared before navBarLayoutRes because that initializer reads it while the activity is
     * being constructed.
     */
    private val isTablet: Boolean by inject(scrollableNavBarQualifier)

    private val fragmentContainerId: Int = R.id.luna_main_container

    private val navBarLayoutRes: Int = if (isTablet) R.layout.luna_activity_main_tablet
    else R.layout.luna_activity_main

    /**
     * Lazy so the view lookup waits until first use, after the layout is in place.
     */
    private val navBar: BottomNavigationView by lazy {
        findViewById<BottomNavigationView>(R.id.luna_nav_bar)
    }

    private val navBarFactory: () -> LunaBackstackHolderFragment = ::LunaBackstackHolderFragment

    private var navBarVisible: Boolean = false

    /**
     * Slides the nav bar up into view only when its layout behaviour is HideBottomViewOnScrollBehavior;
     * otherwise nothing happens.
     */
    override fun execute() {
        ((navBar.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? HideBottomViewOnScrollBehavior)?.slideUp(
            navBar
        )
    }

    /**
     * itemIndex is a menu position; an index at or beyond the menu size makes getItem throw.
     */
    private fun selectNavItem(itemIndex: Int) {
        val item = navBar.menu.getItem(itemIndex)
        if (!item.isChecked) {
            item.isChecked = true
        }
    }

    override fun onVisibilityChanged(visibility: Boolean) {
        navBar.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Returning true keeps the inflated options menu displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.luna_nav_bar_colour, menu);
        return true
    }
}
