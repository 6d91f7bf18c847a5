/*
 * Toolbar view for modal pages that chooses a scroll behaviour per route, shows or hides itself
 * and a partner logo, and tracks back presses. On a page change with a list it creates a delegate
 * once, attaches it, sets its own visibility from the navigation type and route, adjusts window
 * insets, and for ScrollToolbarDelegate observes scroll state to shift or reveal the list.
 * clearPageContent, also run on detach, removes scroll observers and detaches and drops the
 * delegate.
 */
package com.veltavo.tve.presentation.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.common.getActivity
import com.veltavo.idsgo.R
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.luna.presentation.LunaView
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.tve.eventmanager.screeneventtriggers.PlayerBackEventTrigger
import com.veltavo.tve.extensions.getProviderLogoDescription
import com.veltavo.tve.presentation.SsoViewModel
import com.veltavo.tve.presentation.views.toolbar.ScrollToolbarDelegate
import com.veltavo.tve.presentation.views.toolbar.ToolbarController as ToolbarDelegate
import com.veltavo.tve.presentation.views.toolbar.ToolbarHelper
import com.veltavo.tve.ui.components.models.ViewType
import com.veltavo.tve.ui.components.presenters.ModePresenter
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.views.hero.NetworkHubHeroView
import com.veltavo.tve.ui.components.views.hero.ShowHeroView
import com.veltavo.tve.ui.components.views.loadImageUrlWithCallback
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class ModalActivityToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LunaView(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Created for the first page that supplies a list and kept until clearPageContent nulls it;
     * its type decides whether scroll state is observed.
     */
    private var toolbarDelegate: ToolbarDelegate? = null

    lateinit var logoImage: AppCompatImageView
    lateinit var logoText: AppCompatTextView

    private val partnerLogoHandler: SsoViewModel by inject()
    private val channelPlaybackPresenter: ModePresenter by inject()
    private val backPressClickEvent: PlayerBackEventTrigger by inject()

    /**
     * Resolved on each access by casting the host activity, so the view must sit in an activity
     * that is a LifecycleOwner whenever observers are added or removed, or the cast throws.
     */
    private val lifecycleOwner: LifecycleOwner
        get() = this.getActivity() as LifecycleOwner

    private fun bindViews() {
        logoImage = findViewById(R.id.affiliateLogo)
        logoText = findViewById(R.id.affiliateLogoText)
        // When visible, the image is loaded from the view model's title value, and a successful
        // load calls showLoading on the same view model.
        partnerLogoHandler.ssoVisible.observe(lifecycleOwner) { visible ->
            if (visible) {
                logoImage.visibility = View.VISIBLE
                logoImage.loadImageUrlWithCallback(
                    partnerLogoHandler.title,
                    onImageLoadSuccess = { partnerLogoHandler.showLoading() }
                )
                logoImage.contentDescription = context.getProviderLogoDescription(partnerLogoHandler.subtitle)
            } else {
                logoImage.visibility = hiddenVisibility
            }
        }
        partnerLogoHandler.loading.observe(lifecycleOwner) { visible ->
            if (visible) {
                logoText.visibility = View.VISIBLE
                logoText.text = partnerLogoHandler.subtitle
            } else {
                logoText.visibility = hiddenVisibility
            }
        }
    }

    private fun setPageType(targetPage: String) {
        // Prefix checks also match longer routes, so "/shows", "/show/12" and "/network/a" all
        // switch the presenter to grid mode; other routes leave its mode unchanged.
        if (targetPage.startsWith("/show") || targetPage.startsWith("/network"))
            channelPlaybackPresenter.updateMode(ViewType.GridType)
    }

    private fun setToolbarDelegate(targetPage: String) {
        // Checked in order: "/shows" gets ToolbarHelper although it starts with "/show", as does
        // any route not starting with "/show", "/playlist" or "/network"; "/show/12" or
        // "/playlist/3" gets ScrollToolbarDelegate.
        toolbarDelegate = when {
            targetPage == "/shows" -> ToolbarHelper(this)
            !targetPage.startsWith("/show") && !targetPage.startsWith("/playlist") && !targetPage.startsWith("/network") -> ToolbarHelper(this)
            else -> ScrollToolbarDelegate(this)
        }
    }

    /**
     * Tracking happens before the base class handles the press, whatever it returns.
     */
    override fun handleBackPress(): Boolean {
        triggerBackPressClick()
        return super.handleBackPress()
    }

    override fun onPageChanged2(navigation: Navigation?, targetPage: String, view: RecyclerView?) {
        // Delegate setup, visibility and window changes need a list; the scroll listener is still
        // bound with a null list, and updateScrollState then does nothing.
        view?.let {
            setupDelegate(targetPage, view)
            setVisibility(if (shouldShowToolbar(navigation, targetPage)) View.VISIBLE else hiddenVisibility)
            updateSystemUiVisibility()
        }
        bindScrollListener(view)
        super.onPageChanged2(navigation, targetPage, view)
        setPageType(targetPage)
    }

    override fun clearPageContent() {
        super.clearPageContent()
        (toolbarDelegate as? ScrollToolbarDelegate)?.scrollState()?.removeObservers(lifecycleOwner)
        toolbarDelegate?.detach()
        toolbarDelegate = null
    }

    fun bindBackButton() {
        val backButton = findViewById<AppCompatImageButton>(R.id.back)
        backButton.contentDescription = backButton.resources.getString(R.string.back_button_text)
        backButton.setOnClickListener {
            backButton.getActivity()?.onBackPressed()
        }
    }

    fun updateScrollState(view: RecyclerView?, it: Int, delegate: ScrollToolbarDelegate) {
        view?.let { rv ->
            val firstChildView: View? = rv.children.firstOrNull()
            // Acts only when scrolling is idle: without a hero view first, the list is shifted
            // down by the toolbar's current height and visibility is set false; with a hero first,
            // visibility is set true and translation is untouched.
            if (firstChildView !is ShowHeroView && firstChildView !is NetworkHubHeroView && it == RecyclerView.SCROLL_STATE_IDLE) {
                rv.translationY = this@ModalActivityToolbar.height.toFloat()
                delegate.setVisibilityForScroll(rv, false)
            } else if (it == RecyclerView.SCROLL_STATE_IDLE) {
                delegate.setVisibilityForScroll(rv, true)
            }
        }
    }

    fun triggerBackPressClick() {
        AccessibilityUtils.setEnabled(true)
        backPressClickEvent.trackBackPress()
    }

    fun bindScrollListener(view: RecyclerView?) {
        (toolbarDelegate as? ScrollToolbarDelegate)?.let { delegate ->
            delegate.scrollState().removeObservers(lifecycleOwner)
            delegate.scrollState().observe(lifecycleOwner) { scrollState ->
                updateScrollState(view, scrollState, delegate)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearPageContent()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindBackButton()
        bindViews()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        toolbarDelegate?.setOffset(this.height)
    }

    fun updateSystemUiVisibility() {
        // On API 30 and later both activity kinds fit the decor to system windows; below that a
        // player modal clears all system UI flags while other activities request a fullscreen
        // layout.
        getActivity()?.window?.let { window ->
            if (getActivity() is PlayerModalActivity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.setDecorFitsSystemWindows(true)
                } else {
                    window.decorView.systemUiVisibility = 0
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.setDecorFitsSystemWindows(true)
                } else {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        }
    }

    // The given listener is ignored; every menu item click is consumed.
    override fun setOnMenuItemClickListener(listener: Toolbar.OnMenuItemClickListener?) {
        super.setOnMenuItemClickListener {
            return@setOnMenuItemClickListener true
        }
    }

    fun setupDelegate(targetPage: String, view: RecyclerView) {
        // The delegate type is fixed by the first route seen after a clear; later routes only
        // reattach it to their list.
        if (toolbarDelegate == null) {
            setToolbarDelegate(targetPage)
        }
        toolbarDelegate?.attach(view)
    }

    fun shouldShowToolbar(navigation: Navigation?, targetPage: String) =
        when (navigation) {
            is Navigation.NavTitle -> true
            is Navigation.PlayerTitle -> !targetPage.startsWith("/channel") || targetPage.startsWith("/show")
            is Navigation.NetworkTitle -> targetPage.startsWith("/show") || targetPage.startsWith("/network")
            else -> targetPage.startsWith("/show")
        }

    private companion object {
        const val hiddenVisibility = View.GONE
    }
}
