/*
 * Shows one ListVideoModel as a detail card: title, image, tablet-only description, meta and
 * episode lines, lock icon, progress bar, new badge and a now-playing marker. bindModel fills the
 * views, remembers the model and registers the widget as a lifecycle observer, so ON_RESUME
 * rebinds that model and ON_DESTROY unregisters it. While the widget is attached, the shared
 * SelectionObserver follows the playing-index LiveData, and its selected state toggles nowPlaying.
 * Card taps and results from the item info dialog both pass the item to the listener. An
 * impression is sent once after the next draw.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.veltavo.common.getActivity
import com.veltavo.idsgo.R
import com.veltavo.luna.features.LoginFeature.AuthModeLauncher
import com.veltavo.tve.databinding.TabbedDetailBinding
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetItemClickType
import com.veltavo.tve.extensions.CardActionType
import com.veltavo.tve.extensions.bindClickTo
import com.veltavo.tve.extensions.getDurationText
import com.veltavo.tve.extensions.getEpisodeReferenceText
import com.veltavo.tve.extensions.setContentDescriptionWithDefaults
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.presentation.views.VideoProgressBarModel
import com.veltavo.tve.ui.components.factories.tabbed.content.ContentComponent
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.presenters.SelectionObserver
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.views.BaseComponentView as BaseWidget
import com.veltavo.tve.ui.components.views.loadImageUrl
import com.veltavo.tve.utils.EntitlementGate

class TabbedContentDetailWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val lifecycleOwner: LifecycleOwner?,
    private val playingObservers: PlayingObservers,
    private val useModelSubtitle: Boolean = false,
    private val callBackHandler: AuthModeLauncher,
    private val listener: ContentComponent<ContentModel>? = null,
) : BaseWidget<ListVideoModel>(
    context,
    attrs,
    defStyle
),
    LifecycleEventObserver {

    /**
     * Assigned only in getBindingView, which must run before bindModel or any other method that
     * reads it.
     */
    private lateinit var binding: TabbedDetailBinding
    /**
     * This is the same SelectionObserver that attach and detach connect to the playing index;
     * listPosition reads and writes its selected index.
     */
    private val presenter = playingObservers.showIsPlayingObserver
    /**
     * Holds the last bound model so that rebind can redraw it when the owner resumes.
     */
    private var currentItem: ListVideoModel? = null

    override fun getBindingView(): View {
        binding = TabbedDetailBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    fun updateDetails(item: ListVideoModel) {
        // The root carries the spoken card label. It is marked as badged only when badges are
        // enabled and the item is new.
        binding.root.setContentDescriptionWithDefaults(
            model = item,
            includeParentIndex = true,
            CardActionType.SHOW_DETAILS,
            badged = isBadged && item.isNew
        )
        with(binding) {
            AccessibilityUtils.setSectionAccessibility(
                listOf(
                    descriptionText,
                    cardOverlay.image,
                    episodesText,
                    metaText,
                    detailsText,
                    title,
                    cardOverlay.progressBar
                ),
                item.title,
                item.showName ?: ""
            )
            infoButton.contentDescription = resources.getString(
                R.string.three_dot_menu,
                item.title
            )
        }
    }

    override fun bindModel(model: ListVideoModel) {
        // This runs before currentItem is updated. On the first bind currentItem is still null
        // here, so if registering replays ON_RESUME at once, rebind does nothing.
        lifecycleOwner?.lifecycle?.addObserver(this)
        currentItem = model
        binding.descriptionText.apply {
            text = model.description
            isVisible = context.isTablet
        }
        binding.title.text = model.title
        binding.cardOverlay.image.loadImageUrl(model.image)
        binding.metaText.text = when {
            // A null showName leaves the text empty; in the other branch a missing episode
            // reference becomes an empty string.
            useModelSubtitle -> model.showName
            else -> model.getEpisodeReferenceText(context) ?: ""
        }
        binding.cardRoot.apply {
            setOnClickListener {
                // A missing parentIndex is sent as position 0.
                listener?.bindItem(model, model.parentIndex ?: 0)
            }
            // The inner card is hidden from accessibility, because the root carries the combined
            // description set in updateDetails.
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        // Each bind, including a rebind on resume, queues one impression that dispatchDraw fires
        // after the next draw.
        pendingAction = {
            impressionTracker.triggerListVideoImpression(model)
        }
        bindActions(model)
        updateDetails(model)
        setNewBadge(model)
    }

    fun bindActions(item: ListVideoModel) {
        with(binding) {
            episodesText.text = buildEpisodesSubtitle(item)
            // The lock is shown only for items that cannot be played.
            lockIcon.isVisible = item.isPlayable.not()
            infoButton.setOnClickListener { showItemInfoDialog(item) }
            cardOverlay.progressBar.bind(VideoProgressBarModel(item.progressPercent, false))
            root.bindClickTo(this@TabbedContentDetailWidget)
        }
    }

    private fun setNewBadge(item: ListVideoModel) {
        binding.newBadge.isVisible = item.isNew
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleOwner?.apply {
            // This needs a lifecycle owner. The playing index feeds the SelectionObserver, whose
            // selected state then shows or hides nowPlaying.
            playingObservers.playingVideoItemIndex?.observe(this, playingObservers.showIsPlayingObserver)
            playingObservers.showIsPlayingObserver.getSelectedState().observe(this) {
                binding.nowPlaying.isVisible = it
            }
            EntitlementGate.registerLifecycle(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The index observer is dropped even when there is no owner. removeObservers then removes
        // every observer this owner holds on the selected-state LiveData, including the nowPlaying
        // one.
        playingObservers.playingVideoItemIndex?.removeObserver(playingObservers.showIsPlayingObserver)
        lifecycleOwner?.apply {
            playingObservers.showIsPlayingObserver.getSelectedState().removeObservers(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> rebind()
            // Unregistering here means the lifecycle no longer holds this widget as an observer.
            Lifecycle.Event.ON_DESTROY -> lifecycleOwner?.lifecycle?.removeObserver(this)
            else -> {}
        }
    }

    fun buildEpisodesSubtitle(item: ListVideoModel): String =
        context.getString(
            R.string.more_episodes_content_rating,
            item.getDurationText(context),
            item.parentalRating?.let { "  $it" } ?: "",
            item.contentDescriptors?.let { "  $it" } ?: ""
        )

    private fun rebind() {
        currentItem?.let { bindModel(it) }
    }

    var listPosition: Int
        get() = presenter.getSelectedIndex()
        set(value) {
            presenter.setSelectedIndex(value)
        }

    data class PlayingObservers(
        val playingVideoItemIndex: LiveData<Int>? = null,
        val showIsPlayingObserver: SelectionObserver = SelectionObserver(playingVideoItemIndex)
    )

    /**
     * Performs any pending actions on the screen after everything has been drawn.
     */
    private var pendingAction: (() -> Unit)? = null
    fun notifyItemSelected(item: ListVideoModel, ownerLifeCycle: LifecycleOwner?) {
        listener?.bindItem(item, item.parentIndex ?: 0)
    }

    fun showItemInfoDialog(item: ListVideoModel) {
        val activity = getActivity() as? AppCompatActivity
        // The dialog opens only when the host is an AppCompatActivity; otherwise nothing happens
        // and no click event is emitted.
        activity?.supportFragmentManager?.let {
            val resultKey = WATCH_NOW_REQUEST_KEY
            ItemInfoDialog.createItemInfoFragment(
                context,
                item,
                handleVideoCtaClick = true,
                fragmentListenerRequestKey = resultKey,
            )
                .show(it, ItemInfoDialog.TAG).also {
                    emitWidgetItemClick(WidgetItemClickType.WidgetItemInfoButtonClick(item, item.isNew))
                }
            // FragmentManager keeps one listener per key, so reopening the dialog replaces the
            // earlier listener. The listener is tied to the owner's lifecycle, and without an
            // owner the result is never forwarded.
            lifecycleOwner?.let { owner ->
                it.setFragmentResultListener(resultKey, owner) { _, _ ->
                    item.fragmentRequestKey = resultKey
                    // The result bundle is ignored; the item is stamped with the request key and
                    // then forwarded.
                    notifyItemSelected(item, owner)
                }
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tasks = pendingAction ?: return
        tasks.invoke()
        // The action is cleared after it runs, so later draws do not repeat the impression until
        // the next bind.
        pendingAction = null
    }

    companion object {
        /**
         * The dialog and its result listener both use this key, so they always match.
         */
        private const val WATCH_NOW_REQUEST_KEY = "watch now"
    }
}
