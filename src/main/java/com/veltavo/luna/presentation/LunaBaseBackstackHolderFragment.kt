/*
 * Hosts a page navigator over this fragment's child fragment manager and forwards the stack
 * operations to it, with pages created by the subclass's createPageLoader. The navigator is built
 * lazily on first use and reads the child fragment manager through a function reference instead of
 * a stored instance. After a push commits or a back callback fires, the activity is notified
 * through execute if it implements Action.
 */
package com.veltavo.luna.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltavo.luna.R
import com.veltavo.luna.presentation.navigation.PageNavigator
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment

/**
 * LunaBaseBackstackHolderFragment is responsible for handling stack level and backstack
 * navigation. A generic fragment host for additional fragments.
 */
abstract class LunaBaseBackstackHolderFragment : LunaBaseFragment() {

    private val navigationController: PageNavigator by lazy {
        PageNavigator.Factory.create(
                this::getChildFragmentManager,
                { createPageLoader() }
        )
    }

    /**
     * full backstack depth must be exactly one.
     */
    fun canPopBackstack(): Boolean {
        return navigationController.hasSingleVisibleFragment()
    }

    fun canNavigateUp(): Boolean = navigationController.hasNoVisibleFragments()

    fun navigateUp() = navigationController.reloadPage()

    /**
     * sets whether the contained page shall be reloaded or not on tab click.
     */
    fun setRefreshPageOnTabChange(refreshPageOnTabChange: Boolean) {
        navigationController.refreshOnTabChange(refreshPageOnTabChange)
    }

    fun registerBackCallback() = navigationController.pop {
        // host is read again on each callback, so a detached fragment or an activity that does not
        // implement Action simply skips the notification.
        host?.execute()
    }

    fun popToRoot() = navigationController.popToRoot()

    fun pushFragment(navigationOptions: Bundle, notifyVisibleFragment: Boolean = true, onCommitted: (() -> Unit)? = null) {
        // The activity is notified before the caller's onCommitted runs.
        navigationController.pushIfDifferent(navigationOptions, notifyVisibleFragment) {
            host?.execute()
            onCommitted?.invoke()
        }
    }

    /**
     * Null when the fragment has no activity or the activity does not implement Action.
     */
    private val host: Action?
        get() = activity as? Action

    /**
     * Handed to the navigator as its way of creating page fragments.
     */
    abstract fun createPageLoader(): LunaPageLoaderBaseFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // retainInstance keeps this fragment and its lazily built navigator across configuration
        // changes.
        retainInstance = true
        return inflater.inflate(R.layout.view_backstack_holder, container, false)
    }
}
