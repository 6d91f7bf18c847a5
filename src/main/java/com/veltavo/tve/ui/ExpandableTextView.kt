package com.veltavo.tve.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.ExpandableTextViewBinding
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.ElementType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A text limited to a number of collapsed lines, with a button that toggles between showing
 * more and less of it. Each toggle is tracked as a click event.
 */
class ExpandableTextView : ConstraintLayout, KoinComponent {
    /**
     * Are we showing the collapsed lines or the expanded lines
     */
    private var expanded = false

    /**
     * How many lines should we show when collapsed
     */
    var collapsedLines = 2

    /**
     * How many lines should we show when expanded
     */
    var expandedLines = 10

    /**
     * Should we show the expand button?
     */
    var showExpandButton = true
        /**
         * Only the styled attribute in the constructor sets this; outside code can read it but not
         * change it.
         */
        private set

    val binding: ExpandableTextViewBinding = ExpandableTextViewBinding.inflate(
        LayoutInflater.from(context), this
    )

    var moreButton: AppCompatTextView = binding.expandButton

    val eventManager: EventTracker by inject()

    var expandableText: String
        set(value) {
            binding.textView.text = value
        }
        get() {
            return binding.textView.text.toString()
        }

    /** The property forms the show hero sets the two text appearances through; each keeps the last style set. */
    var descriptionTextStyle: Int = 0
        @JvmName("descriptionTextStyleValue") get
        @JvmName("applyDescriptionTextStyle") set(value) {
            field = value
            setDescriptionTextStyle(value)
        }

    var expandOptionTextStyle: Int = 0
        @JvmName("expandOptionTextStyleValue") get
        @JvmName("applyExpandOptionTextStyle") set(value) {
            field = value
            setExpandOptionTextStyle(value)
        }

    /** The call form the metadata and highlight views set the text with. */
    @JvmName("setExpandableTextOf")
    fun setExpandableText(text: String) {
        expandableText = text
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        // parse any attributes
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
        // Both line counts are read before maxLines is applied below, so the text starts out
        // limited to the collapsed count from the attributes.
        setLinesCollapsed(typeArray)
        showExpandButton = typeArray.getBoolean(0, true)
        binding.textView.maxLines = this.collapsedLines
        binding.expandButton.isGone = !this.showExpandButton
        // The typed array is recycled only after every attribute has been read; reading from it
        // afterwards is not allowed.
        typeArray.recycle()
        setupClickListener()
    }

    private fun setLinesCollapsed(typedArray: TypedArray) {
        this.collapsedLines = typedArray.getInteger(1, 2)
        this.expandedLines = typedArray.getInteger(2, 10)
    }

    // set listener to wait on ctext to be layed out we need to do this to get the ellipsiss of the
    // textview to see if we can show the full text
    fun setupLayoutListener() {
        // The text view is made visible first so that it gets laid out and produces a layout whose
        // ellipsis can be checked.
        this.binding.textView.isVisible = true
        this.binding.textView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val textViewLayout = binding.textView.layout
                    textViewLayout?.let { layout ->
                        val lines = layout.lineCount
                        // Only the last line is checked, since with maxLines set the truncation
                        // shows as an ellipsis on the final visible line. An empty layout counts
                        // as having no ellipsis.
                        val hasEllipsis = lines > 0 && layout.getEllipsisCount(lines - 1) > 0
                        // if there are any ellipsise on lines, then it means the text cant show
                        // on current lines, so we need to have a show more / less button.
                        binding.expandButton.isGone =
                            !showExpandButton || (!hasEllipsis && lines <= collapsedLines)
                    }
                    // The listener removes itself after the first layout pass, so each call to
                    // setupLayoutListener checks the layout only once.
                    binding.textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    /**
     * Hide the remaining hidden texts mark the text as collapsed
     */
    fun collapse() {
        // Collapsing sets the flag, the line limit and the button label together, so the next
        // click goes the other way.
        this.expanded = false
        this.binding.textView.maxLines = this.collapsedLines
        this.binding.expandButton.text = context.getString(R.string.more_text)
    }

    /**
     * Show the remaining hidden texts mark the text as expanded
     */
    fun expand() {
        this.expanded = true
        this.binding.textView.maxLines = this.expandedLines
        this.binding.expandButton.text = context.getString(R.string.less_text)
    }

    fun trackEvent(elementName: String) {
        // The label is read after collapse or expand has already changed it, so the event carries
        // the new label.
        val elementText = binding.expandButton.text.toString()
        eventManager.trackClickEvent(
            ClickEventPayload(
                element = elementName,
                targetText = elementText
            )
        )
    }

    fun setupClickListener() {
        this.binding.expandButton.setOnClickListener {
            // A collapse is tracked with MORE and an expand with LESS.
            if (this.expanded) {
                collapse()
                trackEvent(ElementType.MORE.value)
            } else {
                expand()
                trackEvent(ElementType.LESS.value)
            }
        }
    }

    /**
     * Sets the max lines of the text and hides the expand button.
     */
    fun collapseAndHideButton(maxLines: Int) {
        // The expanded flag is left as it is, so a later click on the button would still toggle
        // from the earlier state.
        this.binding.textView.maxLines = maxLines
        this.binding.expandButton.isGone = true
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A new configuration can change the width and so the wrapping, so the need for the button
        // is checked again after the next layout.
        setupLayoutListener()
    }

    fun setDescriptionTextStyle(styleResId: Int) {
        TextViewCompat.setTextAppearance(binding.textView, styleResId)
    }

    fun setExpandOptionTextStyle(styleResId: Int) {
        TextViewCompat.setTextAppearance(binding.expandButton, styleResId)
    }

    companion object
}
