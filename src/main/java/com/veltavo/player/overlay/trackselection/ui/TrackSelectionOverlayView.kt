/*
 * Shows the track selection menu as a full-screen popup window anchored to this view, with one
 * list for audio tracks and one for caption tracks. A view model given through bindViewModel
 * supplies the track lists and current selections as LiveData. On attach the view builds both
 * adapters from their current values and then observes further changes into them. The popup
 * appears when the view is attached while visible or is later made visible, and any dismissal
 * reports the overlay as hidden to the view model. Detaching stops the lifecycle owner, drops all
 * observers and closes the popup without sending that report.
 */
package com.veltavo.player.overlay.trackselection.ui

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.player.overlay.trackselection.TrackSelectionIds
import com.veltavo.player.overlay.trackselection.TrackSelectionLayouts
import com.veltavo.player.overlay.trackselection.TrackSelectionStrings
import com.veltavo.player.overlay.trackselection.TrackSelectionView
import com.veltavo.player.overlay.trackselection.TrackSelectionViewModel
import com.veltavo.player.overlay.trackselection.model.TrackItem
import com.veltavo.player.overlay.trackselection.ui.adapters.AudioTrackAdapter
import com.veltavo.player.overlay.trackselection.ui.adapters.CaptionTrackAdapter
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.player.utils.ResourceHelper

@Suppress("TooManyFunctions")
internal class TrackSelectionOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val resourcesWrapper: ResourceHelper = ResourceHelper(context),
    private val viewLifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner()
) : ConstraintLayout(context, attrs, defStyleAttr), TrackSelectionView {

    /**
     * Lets this layout take focus, but only after its children decline it.
     */
    init {
        isFocusable = true
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
    }

    /**
     * Null until bindViewModel is called; if it is still null on attach, no views are set up and
     * nothing is observed.
     */
    private var viewModel: TrackSelectionViewModel? = null
    /**
     * Created in setUpViews. The observers call into these adapters, so they must exist before
     * observeViewModel runs.
     */
    private lateinit var audioTrackSelectionAdapter: AudioTrackAdapter
    private lateinit var textTrackSelectionAdapter: CaptionTrackAdapter
    /**
     * Inflated without attaching, because it is shown as the popup's content rather than as a
     * child of this layout.
     */
    private val contentView: View =
        LayoutInflater.from(context).inflate(TrackSelectionLayouts.overlayTrackSelection, this, /* attachToRoot= */ false)
    private val popupWindow: PopupWindow =
        PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    /**
     * Only stores the model; it takes effect at the next attach, so it should be called before the
     * view is attached.
     */
    override fun bindViewModel(viewModel: TrackSelectionViewModel) {
        this.viewModel = viewModel
    }

    private fun observeViewModel() {
        viewModel?.also { model ->
            model.selectedAudioTrack.observe(viewLifecycleOwner, Observer { selected ->
                updateAudioSelection(track = selected)
            })
            model.selectedTextTrack.observe(viewLifecycleOwner, Observer { selected ->
                updateTextSelection(track = selected)
            })
            model.textTracks.observe(viewLifecycleOwner, Observer { tracks -> updateTextTracks(tracks = tracks) })
            model.audioTracks.observe(viewLifecycleOwner, Observer { tracks -> updateAudioTracks(tracks = tracks) })
        }
    }

    /**
     * Each adapter starts from the current LiveData values, or an empty list when no tracks are
     * posted yet, so the lists are filled before any observer fires.
     */
    private fun setUpViews() {
        viewModel?.also { model ->
            val findTitleTextView = lazy { findTitleTextView() }
            val findSubtitleTextView = lazy { findSubtitleTextView() }
            val findCloseButton = lazy { findCloseButton() }
            val findAudioRecyclerView = lazy { findAudioRecyclerView() }
            val findCaptionRecyclerView = lazy { findTextRecyclerView() }

            findTitleTextView.value.text = context.resources.getString(TrackSelectionStrings.toolbarTitle)
            findSubtitleTextView.value.text = context.resources.getString(TrackSelectionStrings.language)
            // The listener is set only when the layout contains the close button.
            findCloseButton.value?.setOnClickListener {
                onCloseClicked(model, it)
            }

            with(AudioTrackAdapter(model).also { audioTrackSelectionAdapter = it }) {
                setTracks(model.audioTracks.value ?: emptyList())
                setSelectedTrack(model.selectedAudioTrack.value)
            }

            with(findAudioRecyclerView.value) {
                layoutManager = SmoothScrollLayoutManager(context)
                adapter = audioTrackSelectionAdapter
            }

            with(CaptionTrackAdapter(resourcesWrapper, model).also { textTrackSelectionAdapter = it }) {
                setTracks(model.textTracks.value ?: emptyList())
                setSelectedTrack(model.selectedTextTrack.value)
            }

            with(findCaptionRecyclerView.value) {
                layoutManager = SmoothScrollLayoutManager(context)
                adapter = textTrackSelectionAdapter
            }

            popupWindow.contentView = contentView
        }
    }

    /**
     * Order matters here: the lifecycle owner is started first so the observers are active, and
     * setUpViews creates the adapters before observeViewModel can deliver values into them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()

        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(BitmapDrawable(null, ""))
        // Any dismissal while attached, including the one from the close button, tells the view
        // model that the overlay is no longer visible.
        popupWindow.setOnDismissListener {
            onPopupDismissed()
        }

        setUpViews()
        observeViewModel()

        // Covers the case where the view is attached while already visible; later changes go
        // through setVisibility.
        if (visibility == View.VISIBLE) {
            showPopup(popupWindow, this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewLifecycleOwner.stop()
        viewModel?.also { model ->
            model.selectedAudioTrack.removeObservers(viewLifecycleOwner)
            model.selectedTextTrack.removeObservers(viewLifecycleOwner)
            model.textTracks.removeObservers(viewLifecycleOwner)
            model.audioTracks.removeObservers(viewLifecycleOwner)
        }
        // The dismiss listener is cleared first, so closing the popup on detach does not report
        // the overlay as hidden.
        popupWindow.setOnDismissListener(null)
        popupWindow.dismiss()
    }

    private fun updateAudioSelection(track: TrackItem?) {
        audioTrackSelectionAdapter.setSelectedTrack(track)
    }

    private fun updateTextSelection(track: TrackItem?) {
        textTrackSelectionAdapter.setSelectedTrack(track)
    }

    private fun updateTextTracks(tracks: List<TrackItem>) {
        textTrackSelectionAdapter.setTracks(tracks)
    }

    private fun updateAudioTracks(tracks: List<TrackItem>) {
        audioTrackSelectionAdapter.setTracks(tracks)
    }

    private fun findTitleTextView() = contentView.findViewById<TextView>(TrackSelectionIds.toolbarTitle)

    private fun findSubtitleTextView() = contentView.findViewById<TextView>(TrackSelectionIds.language)

    private fun findCloseButton() = contentView.findViewById<View>(TrackSelectionIds.toolbarBack)

    private fun findAudioRecyclerView() = contentView.findViewById<RecyclerView>(TrackSelectionIds.audioRecyclerView)

    private fun findTextRecyclerView() = contentView.findViewById<RecyclerView>(TrackSelectionIds.captionRecyclerView)

    /**
     * Resets the audio track, then dismisses the popup; the dismiss listener then marks the
     * overlay hidden.
     */
    private fun onCloseClicked(model: TrackSelectionViewModel, view: View) {
        model.resetAudioTrack()
        popupWindow.dismiss()
    }

    private fun onPopupDismissed() {
        viewModel?.setOverlayVisible(false)
    }

    private fun showPopup(window: PopupWindow, parent: View) {
        // Places the popup at the top-end corner of the window that holds parent, with no offset.
        window.showAtLocation(parent, Gravity.TOP or Gravity.END, 0, 0)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // VISIBLE shows the popup and GONE dismisses it; INVISIBLE leaves the popup as it is.
        when (visibility) {
            View.VISIBLE -> showPopup(popupWindow, this)
            View.GONE -> if (popupWindow.isShowing) popupWindow.dismiss()
        }
    }
}
