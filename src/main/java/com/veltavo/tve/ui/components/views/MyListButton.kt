/*
 * A list toggle button: clicking asks the view model to log the click and flip the item's list
 * membership, and the view model answers through event streams that this view reacts to. Those
 * subscriptions exist only while the view is attached. They swap the icon and accessibility text,
 * show a toast chosen by content type, and report membership to the injected SelectionVisibility.
 * They also enable or disable the button and ask the host activity to act. initViewModel hands the
 * view model its FavoriteInitializer, and setFavoriteState pushes a known state in.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.veltavo.common.findActivity
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.tve.databinding.MyListButtonBinding
import com.veltavo.tve.extensions.applyTint
import com.veltavo.tve.extensions.getDrawableFromResource
import com.veltavo.tve.extensions.makeCustomToast
import com.veltavo.tve.extensions.showToastView
import com.veltavo.tve.presentation.HostActivity
import com.veltavo.tve.ui.components.presenters.SelectionVisibility
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.utils.setAccessibilityRole
import com.veltavo.tve.ui.components.viewmodels.FavoriteInitializer
import com.veltavo.tve.ui.components.viewmodels.MyListButtonViewModel
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Each button builds its own view model unless one is passed in, so separate buttons do not share
 * state.
 */
class MyListButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewModel: MyListButtonViewModel = MyListButtonViewModel()
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Both drawables are tinted once by setColor in init, then swapped into the icon by the added
     * and removed state subscriptions.
     */
    private val addDrawable = this.getDrawableFromResource(R.drawable.ic_info_dialog_add)
    private val checkedDrawable = this.getDrawableFromResource(R.drawable.ic_info_dialog_checked)
    /**
     * Resolved lazily through Koin on first use, which happens inside the list add and remove
     * subscriptions.
     */
    private val favouriteStateObserver: SelectionVisibility by inject()

    private val messageLayout = R.layout.toast_message
    private val myListMsg = R.string.link_provider_my_list
    /**
     * Looked up with the view model's content type; any type missing from the map, null included,
     * yields no toast. For example, adding a ShowsType item picks show_added_to.
     */
    private val addedToastMsgs : Map<ContentType2?, Int> = mapOf(
        ContentType2.VideosType to R.string.episode_added_to,
        ContentType2.ShowsType to R.string.show_added_to
    )
    private val removedToastMsgs : Map<ContentType2?, Int> = mapOf(
        ContentType2.VideosType to R.string.episode_removed_from,
        ContentType2.ShowsType to R.string.show_removed_from
    )

    /**
     * Filled in onAttachedToWindow and cleared on detach; clear, unlike dispose, leaves it usable
     * for the next attach.
     */
    private val disposables = CompositeDisposable()

    private var binding: MyListButtonBinding

    var hostActivity: HostActivity? = null

    init {
        binding = MyListButtonBinding.inflate(LayoutInflater.from(context), this, true)

        // Index 0 of the MyListButton styleable is read as the tint color, defaulting to 0 when
        // absent; the typed array is recycled right after.
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.MyListButton, 0, 0)
        setColor(a.getColor(0, 0))
        a.recycle()

        // Tracking runs before the toggle, and the shared flag is set on every click, whatever the
        // toggle's outcome.
        setOnClickListener {
            viewModel.trackClick()
            viewModel.toggleFavorite()
            listChanged = true
        }

        // The host is either the context itself or the activity wrapped by it
        when {
            context is HostActivity -> hostActivity = context
            context.findActivity() is HostActivity -> hostActivity = context.findActivity() as? HostActivity
        }

        this.setAccessibilityRole(context.getString(R.string.action_button))
    }

    interface OnActionListener {
        fun onAction()
    }

    /**
     * Every stream is subscribed before viewModel.onAttached runs, so anything emitted in response
     * to it reaches these handlers.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        disposables.addAll(
            viewModel.addedStateEvents().subscribe {
                binding.icon.setImageDrawable(checkedDrawable)
                contentDescription = context.getString(R.string.added)
                AccessibilityUtils.setContentDescriptions(listOf(binding.icon, binding.label), context.getString(R.string.added))
            },

            viewModel.removedStateEvents().subscribe {
                binding.icon.setImageDrawable(addDrawable)
                contentDescription = context.getString(R.string.add)
                AccessibilityUtils.setContentDescriptions(listOf(binding.icon, binding.label), context.getString(R.string.add))
            },

            viewModel.addedToListEvents().subscribe {
                favouriteStateObserver.updateVisibility(viewModel.itemId(), true)
                getAddedToastMsg()?.let { inflateToast(it) }
            },

            viewModel.removedFromListEvents().subscribe {
                favouriteStateObserver.updateVisibility(viewModel.itemId(), false)
                getRemovedToastMsg()?.let { inflateToast(it) }
            },

            viewModel.linkProviderEvents().subscribe {
                inflateToast(myListMsg, messageLayout)
            },

            viewModel.errorEvents().subscribe {
                // Errors show a fixed error toast, then hand the throwable and the localized error
                // text to the view model.
                context.makeCustomToast(R.layout.toast_error)
                viewModel.handleError(it, context?.getString(R.string.toast_error))
            },

            viewModel.enableEvents().subscribe {
                isEnabled = true
            },

            viewModel.disableEvents().subscribe {
                isEnabled = false
            },
            viewModel.hostActionEvents().subscribe {
                hostActivity?.performHostAction()
            }
        )

        viewModel.onAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the subscriptions before onDetached means no UI update lands on a detached
        // view.
        disposables.clear()
        viewModel.onDetached()
    }

    fun initViewModel(initializer: FavoriteInitializer) {
        viewModel.initialize(initializer)
    }

    /** The name the player metadata view follows the list state under. */
    fun setFavourite(isInFavorite: Boolean) = setFavoriteState(isInFavorite)

    /**
     * Only the view model is updated here; the icon changes when it emits an added or removed
     * state event.
     */
    fun setFavoriteState(isInFavorite: Boolean) {
        viewModel.setFavoriteState(isInFavorite)
    }

    /**
     * Held in the companion, so one flag is shared by all instances; nothing here resets it to
     * false.
     */
    companion object {
        // Set once the user toggles any My List button
        var listChanged = false
    }

    /**
     * The message text view is optional in the layout; without it the toast still shows, just with
     * no text set.
     */
    private fun inflateToast(@StringRes messageResId: Int, layoutRes : Int = R.layout.toast_my_list_add_remove): View{
        val context = context
        val view = inflate(context, layoutRes, null)
        view.findViewById<AppCompatTextView>(R.id.message)?.apply {
            text = context?.getString(messageResId)
            accessibilityDelegate = createAccessibilityDelegate(messageResId)
        }
        view.context.showToastView(view)
        return view
    }

    /**
     * Spoken announcements are the message string followed by the my_list string.
     */
    private fun createAccessibilityDelegate(@StringRes messageResId: Int) =
        object : AccessibilityDelegate() {
            override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onPopulateAccessibilityEvent(host, event)
                event.contentDescription = context?.getString(messageResId) + context?.getString(
                    R.string.my_list)
            }
        }

    @StringRes
    private fun getAddedToastMsg(): Int? = addedToastMsgs.get(viewModel.contentType())

    @StringRes
    private fun getRemovedToastMsg(): Int? = removedToastMsgs.get(viewModel.contentType())

    /**
     * Tints both icons and the label with one color.
     */
    private fun setColor(color: Int) {
        addDrawable?.applyTint(color)
        checkedDrawable?.applyTint(color)
        binding.label.setTextColor(color)
    }
}
