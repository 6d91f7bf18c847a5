package com.veltavo.luna.presentation.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.veltavo.luna.presentation.models.NavigationArguments
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest

class PageFragmentNavigator(
    private val fragmentManager: FragmentManager,
    @IdRes
    private val fragmentHostResId: Int,
    private val allowBackStackNavigation: Boolean,
) {
    /**
     * Each call creates a new fragment that replaces whatever is in the host container.
     */
    fun showPage(pageLoadRequest: PageLoadRequest, fragmentFactory: () -> LunaPageLoaderBaseFragment) {

        val fragment = fragmentFactory().apply {
            arguments = NavigationArguments(
                pageLoadRequest = pageLoadRequest
            ).toBundle()
        }

        fragmentManager.beginTransaction().apply {
            replace(
                fragmentHostResId,
                fragment
            )
            // Without back stack entries, navigateBack finds a count of 0 and hands every back
            // press to the caller.
            if (allowBackStackNavigation) addToBackStack(null)
        }.commit()
    }

    fun navigateBack(notHandledCallback: () -> Unit) {

        // The count is read before popping. A count of 1 means the pop leaves only the first page,
        // so the caller is told as well.
        val backStackCount = fragmentManager.backStackEntryCount

        // if there are entries, tell the fragment manager to pop the back stack
        if (backStackCount > 0) fragmentManager.popBackStack()

        // If the stack had 1 entry or less, there are no more pages to go back to, so the caller handles it.
        if (backStackCount <= 1) notHandledCallback()
    }

}
