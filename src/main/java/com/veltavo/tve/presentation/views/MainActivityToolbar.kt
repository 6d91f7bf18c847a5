/*
 * Extends the Luna nav bar into the main screen's toolbar. On page changes and tab selections it
 * sends Apptentive events, attaches a ToolbarHelper to the current page's RecyclerView, and
 * expands or collapses the enclosing AppBarLayout. Both onPageChanged2 and onNavBarItemSelected
 * update the same state (last tab alias and name, current RecyclerView, toggle flag), and both end
 * in toggleTapState, so re-tap handling counts calls from either path. After inflation the partner
 * logo views are bound to LiveData on the injected SsoViewModel, and logo clicks or non-Home back
 * presses pop the host LunaMainActivity's back stack.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.common.getActivity
import com.veltavo.idsgo.R
import com.veltavo.luna.domain.models.NavBarItem
import com.veltavo.luna.mobile.presentation.LunaMainActivity
import com.veltavo.luna.presentation.LunaNavBarView
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.tve.apptentive.ApptentiveBridge
import com.veltavo.tve.extensions.getAppLogoDescription
import com.veltavo.tve.extensions.getProviderLogoDescription
import com.veltavo.tve.extensions.setActivityTitle
import com.veltavo.tve.eventmanager.screeneventtriggers.NavigationEventTrigger
import com.veltavo.tve.presentation.SsoViewModel
import com.veltavo.tve.presentation.fragments.utils.KeyboardUtils
import com.veltavo.tve.presentation.views.toolbar.ToolbarHelper
import com.veltavo.tve.ui.components.models.ViewType
import com.veltavo.tve.ui.components.presenters.ConfigPresenter
import com.veltavo.tve.ui.components.presenters.ModePresenter
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.views.loadImageUrlWithCallback
import com.google.android.material.appbar.AppBarLayout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainActivityToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LunaNavBarView(context, attrs, defStyleAttr),
    KoinComponent {

    companion object {
        private const val GONE_VISIBILITY = View.GONE
    }

    /**
     * Created per page in setupToolbarHelper and released in clearPageContent; null between pages
     * or when a page has no RecyclerView.
     */
    private var toolbarHelper: ToolbarHelper? = null

    private val channelPlaybackPresenter: ModePresenter by inject()
    private val partnerLogoHandler: SsoViewModel by inject()
    private val showsDataStatePresenter: ConfigPresenter by inject()
    private lateinit var logoImage: AppCompatImageView
    private lateinit var logoText: AppCompatTextView
    private val navItemIds = HashSet<String>()
    private var lastNavItemId = ""
    private var lastNavItemName = ""
    private var recyclerView: RecyclerView? = null
    private val tveApptentive: ApptentiveBridge by inject()
    private val backPressClickEvent: NavigationEventTrigger by inject()
    /**
     * True when the latest selection had the same alias as the one before it, ignoring case;
     * handleSameTabTap reads it to choose between scrolling to top and syncing the app bar.
     */
    private var isSameNavItem = false
    /**
     * Shared by both callers of toggleTapState, so page changes and tab selections count toward
     * the same two-call cycle.
     */
    private var isToggled = false

    override fun onPageChanged2(
        navDirection: Navigation?,
        targetPage: String,
        recyclerView: RecyclerView?
    ) {
        super.onPageChanged2(navDirection, targetPage, recyclerView)

        // handleTargetPage resets lastNavItemName first, and the new list is stored before
        // toggleTapState so a same-tab scroll acts on the current page.
        handleTargetPage(targetPage)
        setupToolbarHelper(recyclerView, targetPage)
        this@MainActivityToolbar.recyclerView = recyclerView
        toggleTapState()
        setPageType(targetPage)
    }

    private fun setPageType(targetPage: String) {
        // startsWith matches any path beginning with "/show", so both "/shows" and "/show/42"
        // switch the mode to ListType.
        if (targetPage.startsWith("/show")) channelPlaybackPresenter.updateMode(
            ViewType.ListType
        )
    }

    override fun clearPageContent() {
        super.clearPageContent()
        // Releasing before nulling lets the helper let go of the old list; the next page change
        // with a list creates a fresh one.
        toolbarHelper?.release()
        toolbarHelper = null
    }

    override fun onNavBarItemSelected(navBarItem: NavBarItem) {
        super.onNavBarItemSelected(navBarItem)
        // Titles match exactly and case-sensitively; "Home" leaves the activity title as it is,
        // "Account" reattaches the current helper in live mode, and any unlisted title clears the
        // activity title.
        when (navBarItem.title) {
            "Home" -> trackApptentiveEvent("home_launched")
            "Account" -> toolbarHelper?.attachLive(recyclerView)
            "Shows" -> {
                context.setActivityTitle("Browse " + navBarItem.title)
                // The flag is cleared before scrolling, so only the first Shows selection after a
                // change jumps to the top.
                if (showsDataStatePresenter.isChanged) {
                    showsDataStatePresenter.isChanged = false
                    scrollToTop()
                }
            }
            else -> context.setActivityTitle("")
        }
        trackNavItem(navBarItem)
        // Must run before toggleTapState, because handleSameTabTap reads the isSameNavItem value
        // set here.
        updateNavItemState(navBarItem)
        toggleTapState()
    }

    override fun onBackPressAllowed(shouldAllowBackNav: Boolean): Boolean {
        // The argument is not read; when the last recorded name is anything but "Home", for
        // example "/shows" from handleTargetPage, the back click is tracked, the back stack popped
        // and true returned, otherwise false.
        val isBackNavAllowed: Boolean = if (lastNavItemName != "Home") {
            backPressClickEvent.trackBackClick(BrowseSource.HOME.value)
            finishHostActivity()
            true
        } else false

        return isBackNavAllowed
    }

    private fun trackApptentiveEvent(event: String) {
        tveApptentive.engage(event)
    }

    private fun scrollToTop() {
        recyclerView?.layoutManager?.scrollToPosition(0)
        setAppBarExpanded(true, true)
    }

    fun updateNavItemState(navBarItem: NavBarItem) {
        // Compared with the previous alias before it is overwritten, so selecting "shows" right
        // after "Shows" counts as the same tab.
        isSameNavItem = lastNavItemId.equals(navBarItem.alias, true)
        navItemIds.add(navBarItem.alias)
        lastNavItemId = navBarItem.alias
        lastNavItemName = navBarItem.title
    }

    fun toSelectedState(event: String): String {
        // Branches are checked top to bottom with case-insensitive containment, so the first match
        // wins; a title matching none is returned unchanged as the event name.
        val eventModified = when {
            event.contains(BrowseSource.HOME.value, true) -> "home_selected"
            event.contains(BrowseSource.SHOWS.value, true) -> "browse_selected"
            event.contains(BrowseSource.SEARCH.value, true) -> "search_selected"
            event.contains(BrowseSource.ACCOUNT.value, true) -> "account_selected"
            event.contains("On Now", true) || event.contains(BrowseSource.LIVE.value, true) -> "live_selected"
            else -> event
        }
        return eventModified
    }

    fun updateAppBarExpansion() {
        recyclerView?.let {
            // canScrollVertically(-1) is false only at the list's top, so the bar expands there
            // and collapses anywhere else, both without animation.
            if (!it.canScrollVertically(-1)) {
                setAppBarExpanded(true, false)
            } else {
                setAppBarExpanded(false, false)
            }
        }
    }

    fun handleTargetPage(targetPage: String) {
        // Stores the raw path; only paths starting with "/home" are renamed to "Home", which is
        // the one name that makes onBackPressAllowed return false.
        lastNavItemName = targetPage
        if (targetPage.startsWith("/home")) {
            trackApptentiveEvent("home_launched")
            lastNavItemName = "Home"
        }
    }

    fun handleSameTabTap() {
        if (isSameNavItem) {
            scrollToTop()
        } else {
            updateAppBarExpansion()
        }
    }

    fun bindPartnerLogos() {
        logoImage = findViewById(R.id.affiliateLogo)
        logoText = findViewById(R.id.affiliateLogoText)
        // Both casts throw unless the context is a LifecycleOwner; the views are looked up first
        // because the observers read the lateinit fields.
        partnerLogoHandler.ssoVisible.observe(context as LifecycleOwner) { visible ->
            updateLogoVisibility(visible)
        }
        partnerLogoHandler.loading.observe(context as LifecycleOwner) { visible ->
            updateLogoText(visible)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<View>(R.id.logo)?.apply {
            contentDescription = context.getAppLogoDescription()
            // Inside apply, this is the logo view and it is the clicked view, so onLogoClick
            // receives the same view twice.
            setOnClickListener { onLogoClick(this, it) }
        }
        bindPartnerLogos()
    }

    fun setupToolbarHelper(recyclerView: RecyclerView?, targetPage: String) {
        recyclerView?.let {
            // Every page change with a list replaces the field with a new helper; paths containing
            // "/live-now" attach in live mode.
            toolbarHelper = ToolbarHelper(this)
            when {
                targetPage.contains("/live-now") -> toolbarHelper?.attachLive(it)
                else -> toolbarHelper?.attach(it)
            }
        }
    }

    fun finishHostActivity() {
        ((this@MainActivityToolbar).getActivity() as? LunaMainActivity)?.popBackStack()
    }

    override fun setTitle(title: CharSequence?) {
        // The requested title is dropped and an empty string passed on, so this toolbar never
        // shows text through setTitle.
        super.setTitle("")
    }

    // Runs the same-tab handling only on every second call
    fun toggleTapState() {
        if (!isToggled) {
            isToggled = true
        } else {
            isToggled = false
            handleSameTabTap()
        }
    }

    fun setAppBarExpanded(expanded: Boolean, animate: Boolean) {
        (parent as? AppBarLayout)?.setExpanded(expanded, animate)
    }

    fun trackNavItem(navBarItem: NavBarItem) {
        val tabName = navBarItem.title
        val eventModified = toSelectedState(tabName)
        tveApptentive.engage(eventModified)
    }

    private fun updateLogoVisibility(shouldShowLogo: Boolean) {
        if (shouldShowLogo) {
            logoImage.visibility = View.VISIBLE
            // The image URL is read from the view model's title, and a failed load calls
            // showLoading on the view model.
            logoImage.loadImageUrlWithCallback(
                imageUrl = partnerLogoHandler.title,
                onImageLoadFail = { partnerLogoHandler.showLoading() })
            logoImage.contentDescription =
                context.getProviderLogoDescription(partnerLogoHandler.subtitle)
        } else {
            logoImage.visibility = GONE_VISIBILITY
        }
    }

    private fun updateLogoText(shouldShowLogo: Boolean) {
        if (shouldShowLogo) {
            logoText.visibility = View.VISIBLE
            logoText.text = partnerLogoHandler.subtitle
        } else {
            logoText.visibility = GONE_VISIBILITY
        }
    }

    private fun onLogoClick(it: View, view: View) {
        val x = it.getActivity()
        if (x is LunaMainActivity) x.popBackStack()
        // The keyboard is hidden after the pop, and the click is tracked under the localized home
        // string.
        KeyboardUtils.hideKeyboard(view, it.getActivity())
        backPressClickEvent.trackLogoClick(it.context.getString(R.string.home))
    }
}
