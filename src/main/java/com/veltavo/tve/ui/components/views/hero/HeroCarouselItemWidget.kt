/*
 * Builds one hero carousel slide from a HeroCarouselItemModel: the image, the title or title
 * image, the secondary title, the description, the live and new badges, and a call-to-action
 * button. Inflation in getBindingView stores the binding and attaches the key and focus listeners,
 * so every other method needs inflation to have run first. configure should be called before
 * bindModel, because applyItemLayout reads position and rowIndex at bind time. Focus that reaches
 * this view is passed to focusView and then on to ctaButtonLayout. Left and right D-pad releases
 * on that layout go to keyPressListener.
 */
package com.veltavo.tve.ui.components.views.hero

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.LifecycleOwner
import com.veltavo.common.findActivity
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.ContentType
import com.veltavo.tve.databinding.HeroCarouselItemBinding
import com.veltavo.tve.extensions.setHeroCarouselDescription
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.factories.hero.HeroItemClickListener
import com.veltavo.tve.ui.components.models.HeroCarouselItemModel
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.ui.components.views.loadImageUrl
import com.veltavo.tve.utils.EntitlementGate
import kotlin.math.roundToInt

class HeroCarouselItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseComponentView<HeroCarouselItemModel>(context, attrs, defStyle) {
    /**
     * Set only by configure. applyItemLayout reads it at bind time, while the CTA click listener
     * reads it when the click happens, so a later configure changes what a click reports.
     */
    private var position = 0
    private var rowIndex = 0
    private var model: HeroCarouselItemModel? = null
    private var ctaListener: HeroItemClickListener<HeroCarouselItemModel>? = null

    var keyPressListener: HeroCarouselView.KeyPressListener? = null

    /** The call form the view holder hands the carousel's key listener over with. */
    @JvmName("setKeyPressListenerOf")
    fun setKeyPressListener(listener: HeroCarouselView.KeyPressListener?) {
        keyPressListener = listener
    }

    /**
     * Assigned in getBindingView. Any method that touches it before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: HeroCarouselItemBinding

    /**
     * The listeners are attached here because binding has no value before this point.
     */
    override fun getBindingView() = HeroCarouselItemBinding.inflate(
        LayoutInflater.from(context), this, false
    ).let {
        binding = it
        bindKeyListener()
        bindFocusListener()
        return@let binding.root
    }

    /**
     * The same arguments go to both the root and the CTA layout. isNew is true only when both
     * isBadged and model.isNew are true.
     */
    fun applyItemLayout(model: HeroCarouselItemModel) {
        binding.root.setHeroCarouselDescription(
            model,
            position = position,
            totalCount = rowIndex,
            isNew = isBadged && model.isNew
        )
        binding.ctaButtonLayout.setHeroCarouselDescription(
            model = model,
            position = position,
            totalCount = rowIndex,
            isNew = isBadged && model.isNew
        )
    }

    // Focus landing on the focus view is handed on to the CTA button layout.
    fun bindFocusListener() {
        binding.focusView.apply {
            setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    binding.ctaButtonLayout.requestFocus()
                }
            }
        }
    }

    /**
     * Only the ACTION_UP of a left or right press is consumed. The matching ACTION_DOWN returns
     * false, so normal focus handling still sees it.
     */
    fun bindKeyListener() {
        binding.ctaButtonLayout.apply {
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        keyPressListener?.onKeyPress(keyCode)
                        return@setOnKeyListener true
                    }
                }
                return@setOnKeyListener false
            }
        }
    }

    /**
     * The steps touch separate child views, so their order matters only for applyItemLayout, which
     * runs last with the final model.
     */
    override fun bindModel(model: HeroCarouselItemModel) {
        this.model = model
        if (isTablet(context)) {
            binding.image.loadImageUrl(model.tabletImageUrl)
        } else {
            binding.image.loadImageUrl(model.imageUrl)
        }
        setSecondaryTitle(model)
        setDescription(model)
        setCtaButton(model)
        binding.liveBadge.visibility = if (model.isLive) VISIBLE else View.GONE
        setNewBadge(model)
        bindTitle(model)
        applyItemLayout(model)
    }

    fun configure(
        ctaListener: HeroItemClickListener<HeroCarouselItemModel>?,
        position: Int,
        rowIndex: Int
    ) {
        this.ctaListener = ctaListener
        this.position = position
        this.rowIndex = rowIndex
    }

    /**
     * This starts a two-step hand-off. focusView takes focus here, and its listener from
     * bindFocusListener then moves focus to ctaButtonLayout.
     */
    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus) {
            binding.focusView.requestFocus()
        }
    }

    private fun setDescription(model: HeroCarouselItemModel) {
        binding.description.text = model.description
    }

    /**
     * An empty titleImageUrl shows the text title. Otherwise the image is loaded and title is
     * hidden, and its text is left as it was.
     */
    fun bindTitle(model: HeroCarouselItemModel) {
        val titleImage = model.titleImageUrl
        val showImage = titleImage.isNotEmpty()

        binding.apply {
            if (showImage) {
                homeHeroTitleImage.loadImageUrl(titleImage)
            } else {
                title.text = model.title
            }

            homeHeroTitleImage.visibility =
                if (showImage) {
                    VISIBLE
                } else {
                    View.GONE
                }
            title.visibility = if (showImage) {
                View.GONE
            } else {
                VISIBLE
            }
        }
    }

    /**
     * registerLifecycle runs on every bindModel call, so a recycled view registers again for each
     * model it shows.
     */
    private fun setCtaButton(model: HeroCarouselItemModel) {
        // The lifecycle owner is null when the found activity is not a LifecycleOwner, and that null is passed
        // on as it is.
        EntitlementGate.registerLifecycle(lifecycleOwner = context.findActivity() as? LifecycleOwner)
        binding.ctaButton.apply {
            setText(model.buttonText)
            setCtaButtonPadding(model)
            setCtaButtonDrawable(model)
            visibility = if (model.isButtonHidden) View.GONE else VISIBLE
            // The title passed on is resolved from the string resource id in buttonText when the
            // click happens, and the model used is the one captured at bind time.
            setOnClickListener {
                ctaListener?.onItemClick(
                    heroModel = model,
                    position = position,
                    title = this.resources.getString(model.buttonText)
                )
            }
        }
    }

    private fun setCtaButtonDrawable(model: HeroCarouselItemModel) {
        binding.ctaButton.setCompoundDrawablesWithIntrinsicBounds(
            if (model.itemKindIcon == ContentType.ItemKindIcon.ACTION) {
                R.drawable.ic_carousel_action
            } else {
                NO_ICON
            },
            NO_ICON,
            NO_ICON,
            NO_ICON
        )
    }

    /**
     * Both dimensions are rounded to whole pixels. The left padding widens from the no-icon value
     * to the left-icon value when the icon is shown, the right padding is always the no-icon
     * value, and the top and bottom are NO_PADDING.
     */
    private fun AppCompatButton.setCtaButtonPadding(model: HeroCarouselItemModel) {
        val noIconPadding = context.resources.getDimension(R.dimen.hero_padding_no_icon).roundToInt()
        val leftIconPadding =
            context.resources.getDimension(R.dimen.hero_padding_left_icon).roundToInt()
        setPadding(
            if (model.itemKindIcon == ContentType.ItemKindIcon.ACTION) {
                leftIconPadding
            } else {
                noIconPadding
            },
            NO_PADDING,
            noIconPadding,
            NO_PADDING
        )
    }

    /**
     * Visibility follows model.isNew alone and does not check isBadged. showNewBadge is called
     * even when the badge is set to GONE.
     */
    private fun setNewBadge(model: HeroCarouselItemModel) {
        binding.newBadge.apply {
            visibility = if (model.isNew) View.VISIBLE else View.GONE
            showNewBadge()
        }
    }

    private fun setSecondaryTitle(model: HeroCarouselItemModel) {
        binding.secondaryTitle.apply {
            text = model.secondaryTitle
            // The check reads the text after assignment, so an empty secondaryTitle hides the view
            // instead of leaving a blank gap.
            visibility = if (text.isNotEmpty()) VISIBLE else View.GONE
        }
    }

    companion object {
        private const val NO_PADDING = 0
        private const val NO_ICON = 0
    }
}
