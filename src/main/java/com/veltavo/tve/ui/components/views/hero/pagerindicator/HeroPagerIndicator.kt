/*
 * Draws the indicator dots on a plain View tied to a ViewPager2. setViewPager registers the page
 * callback, which turns the page position into `selected` and redraws. onMeasure and onDraw both
 * read the dot count live from the pager's adapter. Until a pager is set the count is 0, so the
 * view measures zero wide and draws nothing.
 */
package com.veltavo.tve.ui.components.views.hero.pagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.veltavo.tve.ui.components.views.hero.HeroCarouselAdapter

/**
 * One dot per hero carousel item, the current one drawn solid. The carousel pager loops over its
 * items, so the page position is taken modulo the carousel's real item count.
 */
class HeroPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The sizes are in dp and scaled to pixels: 4 dp radius and 12 dp between centres. At density
     * 2 that is 8 px and 24 px.
     */
    private val dotRadius = 4 * resources.displayMetrics.density
    private val dotSpacing = 12 * resources.displayMetrics.density
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x80FFFFFF.toInt() }

    private var pager: ViewPager2? = null
    private var selected = 0

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val count = dotCount()
            // With 5 items and looping position 12, the selected dot is 12 % 5 = 2. The count > 0
            // check avoids a modulo by zero.
            selected = if (count > 0) position % count else 0
            invalidate()
        }
    }

    fun setViewPager(viewPager: ViewPager2) {
        // Detaching from the previous pager keeps its page changes from moving these dots.
        pager?.unregisterOnPageChangeCallback(pageChangeCallback)
        pager = viewPager
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // The callback fires only on later changes, so the current page is applied by hand. The
        // layout is requested because the count, and so the width, may have changed.
        pageChangeCallback.onPageSelected(viewPager.currentItem)
        requestLayout()
    }

    /**
     * Prefers the carousel's `itemsList` size, the real items, over `itemCount`, which can be
     * larger when the pager loops.
     */
    private fun dotCount(): Int =
        (pager?.adapter as? HeroCarouselAdapter)?.itemsList?.size ?: pager?.adapter?.itemCount ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = dotCount()
        // With 5 dots at density 2: 4 × 24 + 16 = 112 px, plus padding.
        val width = if (count > 0) ((count - 1) * dotSpacing + 2 * dotRadius).toInt() else 0
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((2 * dotRadius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = paddingTop + dotRadius
        for (index in 0 until dotCount()) {
            val centerX = paddingLeft + dotRadius + index * dotSpacing
            canvas.drawCircle(centerX, centerY, dotRadius, if (index == selected) selectedPaint else unselectedPaint)
        }
    }
}
