/*
 * Shows hero cards in a horizontal ViewPager2 whose adapter repeats the list. A Timer advances the
 * pages, and each selected card records an impression. bindModel drives setup: it replaces the
 * page callback, sends the first-page impression on the first bind, installs the adapter at a
 * virtual start position and subscribes to the lifecycle owner. ON_RESUME starts the timer, while
 * ON_PAUSE and detaching cancel it. Key presses, swipes and clicks call stopRotation, which also
 * switches the shared auto-rotate preference off.
 */
package com.veltavo.tve.ui.components.views.hero

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.get
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.databinding.HeroCarouselBinding
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.ui.components.factories.hero.HeroItemClickListener
import com.veltavo.tve.ui.components.models.HeroCarouselItemModel
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.ui.components.views.hero.pagerindicator.HeroPagerIndicator
import java.util.Timer
import java.util.TimerTask

class HeroCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComponentView<List<HeroCarouselItemModel>>(context, attrs, defStyleAttr),
    LifecycleEventObserver, HeroItemClickListener<HeroCarouselItemModel> {

    interface KeyPressListener {
        fun onKeyPress(keyCode: Int)
    }

    /**
     * Without an owner no lifecycle events arrive, so startRotation is never called and the
     * carousel never auto-rotates.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private lateinit var clickListener: HeroItemClickListener<HeroCarouselItemModel>

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        lifecycleOwner: LifecycleOwner?,
        clickListener: HeroItemClickListener<HeroCarouselItemModel>
    ) : this(context, attrs, defStyleAttr) {
        this.lifecycleOwner = lifecycleOwner
        this.clickListener = clickListener
    }

    private lateinit var binding: HeroCarouselBinding

    private val getConfigUseCase: GetConfigUseCase by lazy {
        getKoin().get<GetConfigUseCase>()
    }
    private val splashScreenSharedPreferences: SplashScreenSharedPreferences by lazy {
        getKoin().get<SplashScreenSharedPreferences>()
    }

    private var rotationTimer: Timer? = null
    /**
     * Real card count from the last bindModel; zero keeps onAttachedToWindow from observing, and
     * pageCount - 1 is the wrap target for a back key.
     */
    private var pageCount = 0
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null

    /**
     * Every key press stops rotation for good. DPAD_RIGHT moves one page forward and any other key
     * code one page back, except at position 0, where it jumps to pageCount - 1 (with 3 cards,
     * position 2).
     */
    private val keyPressListener = object : KeyPressListener {
        override fun onKeyPress(keyCode: Int) {
            stopRotation()
            val pagerIsAtFirstIndex = getCurrentViewPagerItem() == 0
            //if pager is at first index and right key is not pressed, then move to the last index
            if (!keyCode.isRightKey() && pagerIsAtFirstIndex) {
                setCurrentItemPosition(pageCount - 1)
            }
            else {
                setCurrentItem(keyCode.isRightKey())
            }
        }
    }

    /**
     * Lazy, so one adapter and its stored page offset persist across rebinds; this view is its
     * click listener, so card clicks pass through onItemClick.
     */
    private val heroAdapter: HeroCarouselAdapter by lazy {
        HeroCarouselAdapter(this, keyPressListener)
    }

    /**
     * Cancels the timer but keeps the preference on, so the next ON_RESUME restarts rotation.
     */
    private fun pauseRotation() {
        stopRotation(disableAutoRotate = false)
    }

    /**
     * The configured seconds become both the delay and the period; for example, 8 seconds gives
     * 8000 ms, so the first advance comes after 8 s and then every 8 s. The task runs on the Timer
     * thread and only posts the scroll.
     */
    private fun startRotation() {
        if (splashScreenSharedPreferences.isCarouselAutoRotate) {
            rotationTimer = Timer()
            val rotationTimeIntervalInMs = (getConfigUseCase.featuresConfig?.heroCarousel?.rotationTimeIntervalInSeconds
                ?.times(1000L)
            /**
             * Using 5 seconds as interval delay if the rotationTimeIntervalInSeconds or FeaturesConfig are absent.
             */
                ?: 5000L)

            rotationTimer?.schedule(object : TimerTask() {
                override fun run() {
                    setCurrentItem(true)
                }
            }, rotationTimeIntervalInMs, rotationTimeIntervalInMs)
        }
    }

    /**
     * Checked again inside the posted block because the pager may have been hidden after posting;
     * this setCurrentItem is ViewPager2's own, which smooth-scrolls.
     */
    private fun ViewPager2.scrollPager(position: Int) {
        //Set currentItem only if pager is shown
        if(isShown) {
            setCurrentItem(position)
        }
    }

    private fun getCarousalRecyclerView(): RecyclerView? {
        return binding.heroViewPager[0] as? RecyclerView
    }

    private fun getCurrentViewPagerItem(): Int {
        return binding.heroViewPager.currentItem
    }

    private fun setCurrentItem(increase: Boolean) {
        setCurrentItemPosition(if (increase) getCurrentViewPagerItem() + 1 else getCurrentViewPagerItem() - 1)
    }

    /**
     * Does nothing while the pager is hidden; otherwise the move is posted so it runs on the UI
     * thread even when the Timer thread calls it.
     */
    private fun setCurrentItemPosition(toPosition: Int) {
        val carouselViewPager = binding.heroViewPager
        if (carouselViewPager.isShown) {
            carouselViewPager.post {
                carouselViewPager.scrollPager(toPosition)
            }
        }
    }

    /**
     * The start position is virtualCount, the item count plus the last selected virtual position.
     * On the first bind with 3 cards it is 3, which shows card 0 and leaves room to swipe back. A
     * rebind after page 7 starts at 10, and 10 % 3 = 7 % 3, so the same card stays when the size
     * is unchanged.
     */
    private fun setHeroCarouselWidgetAdapter(heroModelList: List<HeroCarouselItemModel>) {
        binding.heroViewPager.apply {
            heroAdapter.itemsList = heroModelList
            adapter = heroAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            offscreenPageLimit = 1
            setCurrentItem(heroAdapter.virtualCount, false)
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            heroAdapter.setSwipeCallback {
                stopRotation()
            }
        }
    }
    private fun setHeroPagerIndicator(model: List<HeroCarouselItemModel>) {
        if (model.size > 1 && binding.pagerIndicator is HeroPagerIndicator) {
            val pagerIndicator = binding.pagerIndicator as HeroPagerIndicator
            pagerIndicator.setViewPager(binding.heroViewPager)
        }
    }

    private fun setPageChangeListener(model: List<HeroCarouselItemModel>) {
        val carouselViewPager = binding.heroViewPager
        pageChangeListener?.let { listener ->
            carouselViewPager.unregisterOnPageChangeCallback(listener)
        }
        pageChangeListener = createPageChangeListener(model)
        pageChangeListener?.let {
            carouselViewPager.registerOnPageChangeCallback(it)
        }
    }

    /**
     * hasFocus is ignored. With offscreenPageLimit 1 a page before the current one is laid out
     * except at position 0, so the current card is child 0 there and child 1 elsewhere.
     */
    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        val currentCarouselItem = getCurrentViewPagerItem()
        // Focus the first child on the first page, otherwise the second one
        val targetViewIndex = if(currentCarouselItem == 0) 0 else 1
        getCarousalRecyclerView()?.getChildAt(targetViewIndex)?.requestFocus()
    }

    override fun getBindingView(): View {
        binding = HeroCarouselBinding.inflate(LayoutInflater.from(context), this, false)
        binding.root.setOnFocusChangeListener { view, hasFocus -> onFocusChanged(view, hasFocus) }
        return binding.root
    }

    /**
     * With more than one card the adapter count is Integer.MAX_VALUE, so the modulo keeps the
     * position (10 stays 10); with one card it resets to 0.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)

        binding.heroViewPager.apply {
            adapter?.let { adapter ->
                val currentItem = currentItem
                val realPosition = currentItem % adapter.itemCount
                setCurrentItem(realPosition, false)
            }
        }
    }

    /**
     * Observing again after a reattach replays lifecycle events up to the current state, so a
     * resumed owner delivers ON_RESUME and rotation restarts.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pageCount > 0) lifecycleOwner?.lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        lifecycleOwner?.lifecycle?.removeObserver(this)
        pauseRotation()
        super.onDetachedFromWindow()
    }

    /**
     * The default writes the preference off, so startRotation does nothing on later resumes; pass
     * false to cancel only.
     */
    fun stopRotation(disableAutoRotate: Boolean = true) {
        rotationTimer?.cancel()
        if (disableAutoRotate) splashScreenSharedPreferences.setCarouselAutoRotate(false)
    }

    /**
     * Triggers the page selection callback for the first page, so that its impression is sent
     */
    private fun notifyPageSelected(selectFirstPage: Boolean) {
        // Only the first bind calls onPageSelected(0) directly, sending card 0's impression and
        // resetting the adapter's page offset to 0.
        if(selectFirstPage) {
            pageChangeListener?.onPageSelected(0)
        }
    }

    /**
     * Captures this bind's list. For example, with 3 cards, position 4 tracks card 1 and stores 4
     * as the adapter's page offset.
     */
    private fun createPageChangeListener(list: List<HeroCarouselItemModel>) : ViewPager2.OnPageChangeCallback {
        return object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val realPosition = position % list.size

                heroAdapter.setPageOffset(position)
                /**
                 * Send the impression event for the selected card
                 */
                impressionTracker.triggerListItemImpression(list[realPosition], realPosition)
            }

            /**
             * Focus moves only while the root already holds it, so timer-driven scrolls don't take
             * focus from other views.
             */
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    /**
                     * Once scrolling settles, move the focus back to the matching card view
                     */
                    if (binding.root.hasFocus()) {
                        val currentCarouselItem = getCurrentViewPagerItem()
                        // Focus the first child on the first page, otherwise the second one
                        val targetViewIndex = if(currentCarouselItem == 0) 0 else 1
                        getCarousalRecyclerView()?.getChildAt(targetViewIndex)?.requestFocus()
                    }
                }
            }
        }
    }

    override fun setComponentRenderer(componentRenderer: ComponentRenderer) {
        clickListener.setComponentRenderer(componentRenderer)
    }

    /**
     * Call [stopRotation] and then invoke item click event callback
     * */
    override fun onItemClick(heroModel: HeroCarouselItemModel, position: Int, buttonId: String?) {
        stopRotation()
        clickListener.onItemClick(heroModel, position, buttonId)
    }

    private fun Int.isRightKey(): Boolean = this == KeyEvent.KEYCODE_DPAD_RIGHT

    private companion object {}

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> startRotation()
            Lifecycle.Event.ON_PAUSE -> pauseRotation()
            else -> return
        }
    }

    /**
     * An empty list collapses the view to 0 by 0 and leaves the old adapter and callback in place.
     * The callback is replaced before notifyPageSelected so the first impression goes through the
     * new one; adding the same observer twice is ignored by the lifecycle.
     */
    override fun bindModel(model: List<HeroCarouselItemModel>) {
        pageCount = model.size
        if (model.isEmpty()) {
            rootView.layoutParams = FrameLayout.LayoutParams(0, 0)
        } else {
            val selectFirstPage = pageChangeListener == null
            setPageChangeListener(model)
            notifyPageSelected(selectFirstPage = selectFirstPage)
            setHeroCarouselWidgetAdapter(heroModelList = model)
            lifecycleOwner?.lifecycle?.addObserver(this)
            setHeroPagerIndicator(model)
        }
    }
}
