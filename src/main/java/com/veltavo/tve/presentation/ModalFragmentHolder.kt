/*
 * Places a page fragment into a fixed container, with its page request attached as navigation
 * arguments.
 */
package com.veltavo.tve.presentation

import androidx.fragment.app.FragmentManager
import com.veltavo.luna.presentation.models.NavigationArguments
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.PageLoadRequest

class ModalFragmentHolder(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val addToBackStack: Boolean
) {
    fun showPage(
        pageLoadRequest: PageLoadRequest,
        fragmentFactory: () -> LunaPageLoaderBaseFragment
    ) {
        // The factory runs on every call, so each page gets a new fragment; any arguments it set
        // are replaced with the request bundle.
        val fragment = fragmentFactory().apply {
            arguments = NavigationArguments(pageLoadRequest).toBundle()
        }

        fragmentManager.beginTransaction().apply {
            replace(containerId, fragment)
            // With back-stack adding on, back returns to the previous page instead of leaving; the
            // entry has no name.
            if (addToBackStack) addToBackStack(null)
        }.commit()
    }
}
