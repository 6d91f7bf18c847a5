/*
 * Supplies a fixed two-entry navigation bar list, search first and account second. Each
 * LocalNavBarItem is built from string resources, a drawable and the fragment class that the entry
 * opens.
 */
package com.veltavo.tve.presentation.providers

import android.content.Context
import com.veltavo.idsgo.R
import com.veltavo.luna.domain.models.LocalNavBarItem
import com.veltavo.luna.features.NavigationFeature
import com.veltavo.tve.presentation.fragments.AccountFragment
import com.veltavo.tve.presentation.fragments.SearchFragment

class DefaultNavItemsProvider : NavItemsProvider {
    /**
     * Strings are resolved through the passed context on every call, so each returned list uses
     * that context's current resources.
     */
    override fun getNavItems(context: Context) = listOf(
        LocalNavBarItem(
            context.getString(R.string.search_nav_item),
            context.getString(R.string.search_title),
            context.getString(R.string.search_title),
            R.drawable.ic_nav_search,
            SearchFragment::class.java,
            false
        ),
        LocalNavBarItem(
            context.getString(R.string.account_nav_item),
            context.getString(R.string.account_title),
            context.getString(R.string.account_title),
            R.drawable.ic_profile,
            AccountFragment::class.java,
            showToolbar = false
        )
    )
}
