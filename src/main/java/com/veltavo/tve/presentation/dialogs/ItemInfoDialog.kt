/*
 * Shows the details of one video or show in a bottom sheet. The companion factories pack an
 * ItemInfoDialogModel into the arguments under "BUNDLE_KEY", and onViewCreated reads it back to
 * bind text, logo and the My List button, wire the action and remove buttons, and start watching
 * the page view model's state. The action button either hands control back to the caller through a
 * fragment result or starts playback, and the remove button asks the view model to drop the item
 * from Continue Watching. Every page state the sheet collects closes it; an idle state also
 * updates the item and shows a toast. A companion flag shared by every instance keeps a second
 * sheet from being shown while one is up.
 */
package com.veltavo.tve.presentation.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.tve.presentation.dialogs.ItemInfoDialogBinding
import com.veltavo.tve.extensions.getDurationText
import com.veltavo.tve.extensions.getSeasonEpisodeReference
import com.veltavo.tve.extensions.setHeading
import com.veltavo.tve.extensions.showToastView
import com.veltavo.tve.presentation.viewmodel.PageViewModel
import com.veltavo.tve.presentation.viewmodel.model.AuthResult
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.AppUiHelper
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.ui.components.viewmodels.FavoriteInitializer
import com.veltavo.tve.ui.components.views.MyListButton
import com.veltavo.tve.ui.components.views.loadImageUrl
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.flow.FlowCollector
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Also the My List button's action listener, so onAction can close the sheet when the model asks
 * for it.
 */
class ItemInfoDialog : BottomSheetDialogFragment(), MyListButton.OnActionListener {
    /**
     * Non-null only between onCreateView and onDestroyView. getBinding throws outside that window,
     * so every bind step must run from onViewCreated on, while the view exists.
     */
    private var binding: ItemInfoDialogBinding? = null
    private val viewModel by viewModel<PageViewModel>()
    private fun getBinding(): ItemInfoDialogBinding {
        return binding!!
    }
    /**
     * Taken from the model's routeUrl, or empty when there is none, and passed to playVideo as the
     * target page.
     */
    private var contentId = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ItemInfoDialogBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment, which outlives its view, does not keep the
        // destroyed view hierarchy.
        binding = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // isSheetShown lives in the companion and is shared by all instances. A show call on any
        // ItemInfoDialog is ignored until onDismiss clears the flag.
        if (!isSheetShown) {
            super.show(manager, tag)
            isSheetShown = true
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isSheetShown = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment was not built by a companion factory. Then only the My List
        // button and the sheet setup run, and the favorite fields fall back to null, false or
        // VideosType.
        val item = arguments?.getParcelable<ItemInfoDialogModel>("BUNDLE_KEY")
        with(getBinding()) {
            this.item = item
            contentId = item?.routeUrl ?: ""

            networkLogo.loadImageUrl(item?.networkLogo ?: "")

            myListButton.initViewModel(
                FavoriteInitializer(
                    favoriteId = item?.id,
                    universalId = item?.universalId,
                    isFavorite = item?.isFavorite == true,
                    favoriteType = item?.favoriteType ?: ContentType2.VideosType,
                    collectionId = item?.collectionId,
                    parentCollectionId = item?.parentCollectionId,
                    shouldUpdateUiComponent = item?.shouldUpdateUI == true,
                    removedFavoriteSuccessListener = this@ItemInfoDialog,
                    showId = item?.showID,
                    videoId = item?.videoID,
                    genre = item?.genre,
                    isNew = item?.isNew == true
                )
            )

            // Adding to My List is offered only where the caller allows it; removal always.
            myListButton.isVisible = item == null || item.showAddToFavorites || item.isFavorite

            // Descriptions, buttons and state collection all need the model, so they are skipped
            // without one.
            if (item != null) {
                bindContentDescriptions(item)
                bindButtons(item)
                collectViewState(item)
            }

            // BottomSheetDialogFragment creates its dialog before the view, so by this point the
            // dialog exists and is a BottomSheetDialog.
            setupBottomSheet()
            setupCloseButton()
        }
    }

    private fun ItemInfoDialogBinding.bindContentDescriptions(item: ItemInfoDialogModel) {
        root.contentDescription = item.title.orEmpty()
        // Formats the network_logo string with the channel name, which is null when the model has
        // no channel.
        networkLogo.contentDescription = resources.getString(
            R.string.network_logo,
            item.channel?.name
        )
        title.setHeading()
    }

    private fun collectViewState(item: ItemInfoDialogModel) {
        // Lifecycle-bound launch on the fragment's lifecycle scope
        lifecycleScope.launchWhenStarted {
            viewModel.pageStateLive.asFlow().collect(ItemInfoStateCollector(this@ItemInfoDialog, item))
        }
    }

    /**
     * Holds a reference to the dialog so it can reach its view model and dismiss it from inside
     * the flow.
     */
    private class ItemInfoStateCollector(
        private val dialog: ItemInfoDialog,
        private val item: ItemInfoDialogModel
    ) : FlowCollector<AuthResult> {
        override suspend fun emit(value: AuthResult) {
            onItemStateChanged(value)
        }

        /**
         * Every state ends in dismiss, not only IdleResult. For IdleResult the view model is first
         * told which item changed, by its id and removeFromComponentId (empty strings when
         * absent), and the removal toast is shown.
         */
        suspend fun onItemStateChanged(state: AuthResult) {
            when (state) {
                AuthResult.IdleResult -> {
                    dialog.viewModel.updateItemStatus(
                        item.id.orEmpty(),
                        item.removeFromComponentId.orEmpty()
                    )
                    dialog.createToastView()
                }

                else -> Unit
            }
            dialog.dismiss()
        }
    }

    private fun ItemInfoDialogBinding.setupBottomSheet() {
        (dialog as BottomSheetDialog).behavior.apply {
            // The collapsed height comes from a dimension resource, but the sheet opens fully
            // expanded.
            peekHeight = resources.getDimension(R.dimen.bottom_sheet_default_peek).toInt()
            state = BottomSheetBehavior.STATE_EXPANDED
            // The listener turns a downward drag into a close instead of letting the sheet rest
            // lower.
            addBottomSheetCallback(SheetStateListener(this, this@ItemInfoDialog))
        }
    }

    private class SheetStateListener(
        private val behavior: BottomSheetBehavior<FrameLayout>,
        private val dialog: ItemInfoDialog
    ) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // A drag that settles at the half-expanded stop is forced to collapse, and reaching
            // STATE_COLLAPSED dismisses. So expanded → half-expanded → collapsed closes the sheet,
            // while dragging, settling and expanded states change nothing.
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> dialog.dismiss()
                BottomSheetBehavior.STATE_HALF_EXPANDED -> behavior.state =
                    BottomSheetBehavior.STATE_COLLAPSED

                else -> Unit
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

    private fun ItemInfoDialogBinding.bindButtons(item: ItemInfoDialogModel) {
        actionButton.apply {
            // Hidden when the caller turns player actions off. The start drawable is loaded only
            // when buttonDrawable is set; otherwise the button has no icon.
            isVisible = item.showPlayerActions
            text = getString(item.buttonLabelResourceId)
            setCompoundDrawablesWithIntrinsicBounds(
                item.buttonDrawable?.let { drawableId ->
                    ContextCompat.getDrawable(context, drawableId)
                },
                null,
                null,
                null
            )
            setOnClickListener { onAddClick(item, this, it) }
        }

        removeButton.apply {
            // Shown only when the caller opts into the Continue Watching flow and the view model
            // agrees this item can be removed.
            isVisible = item.useContinueWatchingUseCase && viewModel.canRemoveFromContinueWatching(item)
            text = getString(R.string.remove_continue_watching)
            setOnClickListener { onRemoveFromContinueWatching(item, this, it) }
        }
    }

    /**
     * Only the button's context is used; the click goes straight to onPlayClicked.
     */
    private fun onAddClick(item: ItemInfoDialogModel, addButton: AppCompatButton, view: View) {
        onPlayClicked(item, addButton.context)
    }

    private fun onRemoveFromContinueWatching(
        item: ItemInfoDialogModel,
        removeAddButton: AppCompatButton,
        view: View
    ) {
        // Reports the click with the button's current label, records the removal for this id, then
        // requests the deletion URL through fetchPage. A missing URL is passed as an empty string.
        viewModel.trackVideoClick(
            model = item,
            targetText = removeAddButton.text.toString(),
            elementType = ElementType.REMOVE_FROM_CONTINUE_WATCHING
        )
        viewModel.trackContinueWatchingRemoval(contentId = item.id.orEmpty())
        viewModel.fetchPage(item.removeFromContinueWatchingUrl.orEmpty())
    }

    private fun onPlayClicked(item: ItemInfoDialogModel, context: Context) {
        // Dismissing comes first in both branches, so the sheet is already closing when the caller
        // or playback takes over.
        dismiss()
        if (item.shouldHandleCtaClick) {
            // With shouldHandleCtaClick set, the caller decides what happens. It receives an empty
            // Bundle under fragmentListenerRequestKey, and nothing is tracked here.
            setFragmentResult(item.fragmentListenerRequestKey, Bundle())
        } else {
            viewModel.trackVideoClick(item, getBinding().actionButton.text.toString())
            // The activity is cast to LifecycleOwner, which every FragmentActivity is. screenType
            // carries the model's alternateItemId.
            viewModel.playVideo(
                targetPage = contentId,
                screenType = item.alternateItemId,
                context = context,
                lifecycleOwner = activity as LifecycleOwner,
                model = item
            )
        }
    }

    private fun ItemInfoDialogBinding.setupCloseButton() {
        // Closing by button only dismisses; nothing is tracked or returned to the caller.
        closeButton.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun createToastView(
        @StringRes messageRes: Int = R.string.remove_continue_watching_toast,
        @LayoutRes layoutRes: Int = R.layout.toast_message
    ): View {
        // The view is inflated without a parent, hence the lint suppression, because it is handed
        // to showToastView and never added to this layout.
        @SuppressLint("InflateParams")
        val toastView = View.inflate(context, layoutRes, null).apply {
            findViewById<AppCompatTextView>(R.id.message)?.apply {
                text = context?.getString(messageRes)

                // Puts the same message into accessibility events so screen readers announce the
                // toast text.
                accessibilityDelegate = createAccessibilityDelegate(messageRes)
            }
        }

        toastView.context.showToastView(toastView)

        return toastView
    }

    private fun createAccessibilityDelegate(
        @StringRes messageRes: Int
    ): View.AccessibilityDelegate {
        return object : View.AccessibilityDelegate() {
            override fun onPopulateAccessibilityEvent(
                host: View,
                event: AccessibilityEvent
            ) {
                super.onPopulateAccessibilityEvent(host, event)
                // Reads the message through the fragment's context, which is null once the
                // fragment is detached; the description is then null.
                event.contentDescription = context?.getString(messageRes)
            }
        }
    }

    companion object {
        /**
         * simpleName of the class, returned by getTag() and by the tag property alike.
         */
        val TAG = ItemInfoDialog::class.java.simpleName
        fun getTag() = TAG

        /** The property form the cards show the sheet under. */
        val tag: String
            /**
             * Without JvmName this getter would compile to getTag() and clash with the function
             * above on the JVM.
             */
            @JvmName("tagValue") get() = TAG
        /**
         * Set in show and cleared in onDismiss. Being static, it guards across every
         * ItemInfoDialog in the process.
         */
        private var isSheetShown = false

        /**
         * Duration text only when no My List listener is given. A card that passes its listener
         * gets an empty runtime line.
         */
        fun getMetaText(
            context: Context,
            myListListener: MyListButton.OnActionListener?,
            model: ListVideoModel,
        ) = if (myListListener == null) {
            getDurationText(model, context)
        } else {
            ""
        }

        /**
         * Same rule for the air date: with no listener and a non-null airDate, AppUiHelper formats
         * it as a short date; otherwise the result is empty.
         */
        fun getAirDateText(
            myListListener: MyListButton.OnActionListener?,
            model: ListVideoModel,
        ) = if (myListListener == null) {
            model.airDate?.let { AppUiHelper.formatShortDate(it) } ?: ""
        } else {
            ""
        }

        fun createEpisodeInfoFragment(
            model: ListShowModel,
            myListListener: MyListButton.OnActionListener? = null,
            handleShowCtaClick: Boolean = true,
            isAuthenticated: Boolean = false,
            isFromPlayer: Boolean = false,
            isFavorite: Boolean = false
        ): DialogFragment {
            // A show sheet is always a ShowsType favorite with the more_episodes label and no
            // drawable. Player-action and Continue Watching flags are not passed here.
            val item = ItemInfoDialogModel(
                description = model.description,
                title = model.title,
                routeUrl = model.url ?: "",
                // Shown for an item known to be in My List, the sheet offers its removal.
                isFavoriteItem = isFavorite || model.isFavorite,
                id = model.showId,
                favoriteType = ContentType2.ShowsType,
                buttonLabelResourceId = R.string.more_episodes,
                buttonDrawable = null,
                shouldHandleCtaClick = handleShowCtaClick,
                alternateItemId = model.alternateItemId,
                myListListener = myListListener,
                collectionId = model.collectionId,
                universalId = model.universalId,
                isDocuseries = model.isPersonalized,
                internalName = model.internalName,
                slug = model.alias,
                parentCollectionId = model.parentCollectionId,
                networkLogo = model.networkLogo,
                channel = model.primaryChannel,
                longDescription = model.longDescription,
                isAuthenticated = isAuthenticated,
                // Over the player, the sheet closes once My List has changed.
                isCastExpanded = isFromPlayer,
                showId = model.showId,
                genre = model.genre,
                isNew = model.isNew
            )
            // The model goes under the same key onViewCreated reads, and the sheet gets the
            // SheetDialog style.
            return ItemInfoDialog().apply {
                arguments = Bundle().apply { putParcelable("BUNDLE_KEY", item) }
                setStyle(STYLE_NORMAL, R.style.SheetDialog)
            }
        }

        @Suppress("LongParameterList")
        fun createItemInfoFragment(
            context: Context,
            model: ListVideoModel,
            myListListener: MyListButton.OnActionListener? = null,
            handleVideoCtaClick: Boolean = true,
            useItemRefId: Boolean = false,
            isAuthenticated: Boolean = false,
            isCastExpanded: Boolean = false,
            fragmentListenerRequestKey: String = "",
            showAddToFavorites: Boolean = true,
            isFavoritesScreen: Boolean = false,
            showPlayerActions: Boolean = true,
            useContinueWatchingUseCase: Boolean = false,
            isWidgetClick: Boolean = false
        ): DialogFragment {
            // Both texts are empty whenever myListListener is given, so the sheet then shows
            // neither runtime nor air date.
            val airDate = getAirDateText(myListListener, model)
            val meta = getMetaText(context, myListListener, model)
            val fallback = context.resources.getString(R.string.live_fallback_text)
            val seasonEpisodeReference = getSeasonEpisodeReference(model, context)
            val rating = model.parentalRating.orEmpty()
            // Fallback items show the live fallback text in place of their description.
            val subText = if (model.isFallbackItem) {
                fallback
            } else {
                model.description
            }
            val isShowModel = model.isListing
            // useItemRefId switches the sheet to the parent: the show name becomes the title, and
            // the id and favorite flag come from parentVideo.
            val name = if (useItemRefId) model.showName else model.title

            // Because the elvis sits in the else branch, the id is chosen in this order. With
            // useItemRefId false, videoId "v1" and id "c9" give "v1", and a null videoId gives
            // "c9". With useItemRefId true the id is parentVideo's id, or null with no
            // parentVideo. videoId always uses the videoId-then-id fallback.
            val item = ItemInfoDialogModel(
                id = if (useItemRefId) model.parentVideo?.id else model.videoId ?: model.id,
                seasonEpisodeRef = seasonEpisodeReference,
                title = name,
                runTime = meta,
                rating = rating,
                airDate = airDate,
                description = subText,
                routeUrl = model.routeUrl.orEmpty(),
                // On the My List page every item is in My List: the sheet offers its removal and
                // closes once it is removed.
                isFavoriteItem = isFavoritesScreen || if (useItemRefId) model.parentVideo?.isFavorite == true else model.isFavorite,
                // A widget's own click has no result listener, so the sheet plays the video itself.
                shouldHandleCtaClick = handleVideoCtaClick && !isWidgetClick,
                myListListener = myListListener,
                collectionId = model.collectionId,
                universalId = model.universalId,
                isDocuseries = model.isPersonalized,
                internalName = model.internalName,
                slug = model.alias,
                parentCollectionId = model.parentCollectionId,
                channel = model.channel,
                networkLogo = model.networkLogo,
                longDescription = model.longDescription,
                isLive = model.isLive,
                isPlayable = model.isPlayable,
                isAuthenticated = isAuthenticated,
                isCastExpanded = isCastExpanded || isFavoritesScreen,
                fragmentListenerRequestKey = fragmentListenerRequestKey,
                showAddToFavorites = showAddToFavorites,
                showPlayerActions = showPlayerActions,
                useContinueWatchingUseCase = useContinueWatchingUseCase,
                isShowModel = isShowModel,
                genre = model.genre,
                showId = model.show?.id,
                videoId = model.videoId ?: model.id,
                isAllowRemoval = model.allowRemoval,
                removeFromComponentId = model.parentCollectionId,
                removeFromContinueWatchingUrl = model.deleteUrl,
                isNew = model.isNew
            )

            // Same packing and style as the show factory, so onViewCreated treats both kinds of
            // sheet alike.
            return ItemInfoDialog().apply {
                arguments = Bundle().apply { putParcelable("BUNDLE_KEY", item) }
                setStyle(STYLE_NORMAL, R.style.SheetDialog)
            }
        }
    }

    /**
     * Registered as removedFavoriteSuccessListener in FavoriteInitializer. It closes the sheet
     * only when the model's shouldDismissDialogue flag is true.
     */
    override fun onAction() {
        // The binding is read null-safely, so a callback arriving after onDestroyView does
        // nothing.
        if (binding?.item?.shouldDismissDialogue == true) {
            dismiss()
        }
    }
}
