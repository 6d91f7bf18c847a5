/*
 * Declares the single-method contract for producing navigation bar items from a Context.
 */
package com.veltavo.tve.presentation.providers

import android.content.Context
import com.veltavo.luna.domain.models.LocalNavBarItem
import com.veltavo.luna.features.NavigationFeature

fun interface NavItemsProvider {
    fun getNavItems(context: Context): List<LocalNavBarItem>
}
