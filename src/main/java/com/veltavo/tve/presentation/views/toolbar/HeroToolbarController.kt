/*
 * Fades a toolbar's background and title in as a RecyclerView scrolls past a hero area. attach
 * hooks a scroll listener that sums dy into scrollY, publishes it through scrollOffsetState and
 * calls updateAlpha. Until the list has row items, a layout listener keeps re-running attach so
 * the title can be read from the first row. setOffset must run first, since it installs the
 * brand-colour background whose alpha is changed and sets the two heights the fade uses.
 */
package com.veltavo.tve.presentation.views.toolbar

import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.luna.utils.LunaViewUtils
import com.veltavo.luna.utils.RowUtils
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.presentation.utils.dpToPx
import com.veltavo.tve.presentation.utils.isTablet

/**
 * Controller of a hero background toolbar and it triggers [scrollOffsetState].
 *
 * The background of the toolbar starts off transparent, and becomes opaque as the scroll-y position on the [RecyclerView]
 * approaches the height of the hero background.
 */
class HeroToolbarController(private val toolbar: Toolbar) : ToolbarController {

    private var recyclerView: RecyclerView? = null
    val scrollOffsetState = SingleLiveEvent<Int>()
    /**
     * Set once row items appear. After that, attach no longer registers the layout listener, and
     * detach does not clear this flag.
     */
    private var contentLoaded = false

    /**
     * Represent the effective scroll position.
     */
    private var scrollY = 0

    private var offset = 0

    private var originalBackground: ColorDrawable? = null

    private var scrollListener: RecyclerView.OnScrollListener? = null

    private var heroHeight = 0f
    private var heroWithoutCtaHeight = 0f

    override fun detach() {
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
        scrollListener = null
        recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
        recyclerView = null
    }

    override fun setOffset(offsetY: Int) {
        offset = offsetY
        originalBackground = toolbar.background as? ColorDrawable
        toolbar.background = ColorDrawable(ContextCompat.getColor(toolbar.context, R.color.brand_light))
        val r = toolbar.context.resources
        // The fade range uses three quarters of each hero height
        heroHeight = r.getDimension(R.dimen.hero_height) * 0.75f
        heroWithoutCtaHeight = r.getDimension(R.dimen.hero_without_cta_height) * 0.75f
        toolbar.translationY = 0f
        toolbar.alpha = 1f
        updateAlpha()
    }

    override fun attach(content: RecyclerView) {
        // Only the first attach, or one after detach, scrolls the list to the top, which keeps the
        // summed scrollY in step with it.
        if (recyclerView == null) {
            content.scrollToPosition(0)
            scrollY = 0
        }
        // A different list drops the listener from the old one, while the same list keeps its
        // listener, so repeated attach calls do not add it twice.
        if (recyclerView !== content) {
            scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
            scrollListener = null
        }
        recyclerView = content
        if (!contentLoaded) {
            content.removeOnLayoutChangeListener(layoutChangeListener)
            content.addOnLayoutChangeListener(layoutChangeListener)
        }
        titleView?.text = RowUtils.getRowItems(content)?.firstOrNull()?.firstOrNull()?.title
        if (scrollListener == null) {
            scrollListener =
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        dx: Int,
                        dy: Int
                    ) {
                        super.onScrolled(recyclerView, dx, dy)
                        // At the top the sum is reset to 0, clearing any difference built up from
                        // the summed dy values.
                        if (recyclerView.computeVerticalScrollOffset() == 0) {
                            scrollY = 0
                        } else {
                            scrollY += dy
                        }
                        scrollOffsetState.value = scrollY
                        updateAlpha()
                    }
                }
            scrollListener?.let { content.addOnScrollListener(it) }
        }
    }


    private val layoutChangeListener =
        OnLayoutChangeAdapter {
            recyclerView?.run {
                val rowItems = RowUtils.getRowItems(this)
                if (rowItems?.isNotEmpty() == true) {
                    contentLoaded = true
                    // it is this listener. Removing it before calling attach stops it from firing
                    // again, and attach skips re-adding it because contentLoaded is now true.
                    removeOnLayoutChangeListener(it)
                    attach(this)
                }
            }
        }

    /**
     * Looked up in the toolbar on every access rather than cached.
     */
    private val titleView: AppCompatTextView?
        get() = LunaViewUtils.findView(toolbar, AppCompatTextView::class.java)


    private fun getHeroHeight(isSmallCard: Boolean): Float {
        val size = if (isSmallCard) {
            18f
        } else {
            if (toolbar.context.isTablet()) {
                102f
            } else {
                96f
            }
        }
        return size
    }

    private fun updateAlpha() {
        val range = (heroHeight - heroWithoutCtaHeight)
        // For example, with heroHeight 300 and heroWithoutCtaHeight 200 after scaling, scrollY 250
        // gives (250 - 200) / 100 = 0.5, so background alpha 127 and title alpha 0.5. At 200 or
        // less both are 0, and at 300 or more both are fully opaque.
        val alpha = scrollY
            .minus(heroWithoutCtaHeight)
            .div(range)
            .coerceIn(0f, 1f)
        (toolbar.background as? ColorDrawable)?.alpha = (alpha * 255).toInt()
        titleView?.alpha = alpha
    }

    @Deprecated("unused")
    private fun applyPadding(content: RecyclerView, isSmallCard: Boolean) {
        val overlapHeight = getHeroHeight(isSmallCard)
        content.setPadding(0, 0, 0, overlapHeight.dpToPx(content.context).toInt())
        content.clipToPadding = false
    }

    private companion object
}
