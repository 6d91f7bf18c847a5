package com.veltavo.luna.presentation.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.veltavo.common.isNotNull
import com.veltavo.luna.IdResources
import com.veltavo.luna.presentation.models.NavigationArguments
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import java.util.LinkedList

/**
 * Stacks page fragments with add rather than replace, so earlier pages keep their views and stay
 * in the visible list.
 */
class PageNavigator private constructor(
    private val fragmentManagerProvider: () -> FragmentManager,
    private val fragmentFactory: () -> LunaPageLoaderBaseFragment
) {

    object Factory {
        fun create(
            fragmentManagerProvider: () -> FragmentManager,
            fragmentFactory: () -> LunaPageLoaderBaseFragment
        ) = PageNavigator(fragmentManagerProvider, fragmentFactory)
    }

    fun push(
        navigationArguments: NavigationArguments,
        arguments: Bundle?,
        notifyVisibleFragment: Boolean,
        runAfterPushed: (() -> Unit)?
    ) {
        // A non-blank class name loads that fragment class instead of the default page loader, and
        // the passed arguments are not attached to it.
        val fragment = if (navigationArguments.localFragmentClassName.isNotBlank()) {
            instantiateFragment(navigationArguments.localFragmentClassName)
        } else {
            fragmentFactory().also { it.arguments = arguments }
        }
        fragmentManagerProvider().commit {
            add(
                IdResources.braneLioAdapter,
                fragment
            )
            // Runs after the transaction is applied, so the new fragment is already found by
            // findPageLoaderFragment.
            runOnCommit {
                if (notifyVisibleFragment) findPageLoaderFragment()?.onShow()
                runAfterPushed?.invoke()
            }
        }
    }

    /**
     * Load fragment instance
     */
    private fun instantiateFragment(fragmentClassName: String): Fragment =
        fragmentManagerProvider().fragmentFactory.instantiate(
            PageNavigator::class.java.classLoader,
            fragmentClassName
        )

    /**
     * Prefers the last top-level page loader with a view. Failing that, it searches the children
     * of the last visible fragment, and returns null when nothing matches.
     */
    fun findPageLoaderFragment() =
        // Search in visible fragments the ones that are instance of LunaPageLoaderBaseFragment
        getVisibleFragments().filterIsInstance<LunaPageLoaderBaseFragment>().lastOrNull()
            ?: getVisibleFragments().lastOrNull()?.let {
                val queue = LinkedList(listOf(it))
                var found: Fragment? = null
                // Breadth-first search through the last visible fragment's children for a LunaPageLoaderBaseFragment
                while (queue.peek() != null) {
                    val fragment = queue.poll()
                    // A null entry also stops the search and yields null.
                    if (fragment == null || fragment is LunaPageLoaderBaseFragment) {
                        found = fragment
                        break
                    }
                    queue.addAll(fragment.childFragmentManager.fragments)
                }
                found as LunaPageLoaderBaseFragment?
            }

    /**
     * Returns a list of the [FragmentManager]'s [Fragment]s whose view is set.
     */
    private fun getVisibleFragments(): List<Fragment> {
        // Fragments with no view are treated as not visible, so they are never counted or chosen.
        return fragmentManagerProvider().fragments.filter { it.view.isNotNull() }
    }

    /**
     * Returns whether there is a single visible [Fragment] or not.
     */
    fun hasSingleVisibleFragment() = getVisibleFragments().size == 1

    /**
     * Returns whether there are visible [Fragment]'s or not.
     */
    fun hasNoVisibleFragments() = getVisibleFragments().isEmpty()

    /**
     * Calls [LunaPageLoaderBaseFragment.onPageLoadedHook] on the fragment found by
     * [findPageLoaderFragment].
     */
    fun reloadPage() {
        findPageLoaderFragment()?.onPageLoadedHook()
    }

    /**
     * Calls [LunaPageLoaderBaseFragment.onShow] with [refreshPageOnTabChange] on the fragment
     * found by [findPageLoaderFragment].
     */
    fun refreshOnTabChange(refreshPageOnTabChange: Boolean) {
        findPageLoaderFragment()?.onShow(refreshPageOnTabChange)
    }

    /**
     * Removes the current [LunaPageLoaderBaseFragment] from the [FragmentManager].
     *
     * @param runAfterPopped will execute a block of code after this operation completes.
     */
    fun pop(
        runAfterPopped: (() -> Unit)?
    ) {
        fragmentManagerProvider().commit {
            // The lookup runs as the transaction is built, so it finds the fragment that is on top
            // before removal.
            findPageLoaderFragment()?.let {
                remove(
                    it
                )
            }
            // After removal, the next page loader found is the one shown.
            runOnCommit {
                findPageLoaderFragment()?.onShow()
                runAfterPopped?.invoke()
            }
        }
    }

    /**
     * Removes every visible fragment except the first one.
     */
    fun popToRoot() {
        // Removing from last to first keeps the stack order consistent while fragments are taken
        // off.
        fragmentManagerProvider().commit {
            // keeps the first visible fragment, removing the others from last to first
            getVisibleFragments().drop(1).reversed()
                .forEach { fragment -> remove(fragment) }
        }
    }

    fun pushIfDifferent(
        arguments: Bundle?,
        notifyVisibleFragment: Boolean,
        runAfterPushed: (() -> Unit)?
    ) {
        // Null arguments mean there is nothing to push.
        arguments ?: return

        val currentlyStackedPageId =
            findPageLoaderFragment()?.arguments?.let {
                NavigationArguments.fromBundle(it).pageLoadRequest.getPageId()
            }

        val pageToBePushed = NavigationArguments.fromBundle(arguments)

        // Pushes only when the page id differs from the current page. A current page with no
        // arguments gives a null id, so any page with an id is pushed.
        if (currentlyStackedPageId != pageToBePushed.pageLoadRequest.getPageId()) {
            push(pageToBePushed, arguments, notifyVisibleFragment, runAfterPushed)
        }
    }
}
