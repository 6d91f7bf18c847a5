/*
 * Hosts a page inside a swipe-to-refresh layout and turns view model state into the loading
 * spinner, the progress bar, the refresh gesture and an error overlay. After each layout change it
 * looks for a visible video container; once one is found it subscribes to that container's
 * fullscreen events, sets up phone orientation and starts collecting space key presses. Device
 * orientation, view model orientation events and fullscreen mode then decide whether the container
 * handles rotation or the activity is locked to portrait or landscape. The binding must be
 * inflated in onCreateView before onViewCreated registers observers that write to it.
 */
package com.veltavo.luna.mobile.presentation

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.veltavo.common.isPhone
import com.veltavo.luna.features.ContentFeature
import com.veltavo.luna.mobile.R
import com.veltavo.luna.mobile.databinding.SwipeRefreshBinding
import com.veltavo.luna.mobile.presentation.viewmodel.KeyPressViewModel
import com.veltavo.luna.presentation.VideoContainerView
import com.veltavo.luna.presentation.interfaces.PlayerInterface
import com.veltavo.luna.presentation.models.PageError
import com.veltavo.luna.presentation.pagerenderer.LunaPageLoaderBaseFragment
import com.veltavo.luna.templateengine.ProgressState
import com.veltavo.luna.utils.LunaViewUtils
import com.veltavo.luna.utils.OrientationListener
import com.veltavo.utils.addToComposite
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.luna.presentation.PictureInPictureState
import com.veltavo.videoplayer.common.core.PlaybackState
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * The [LunaPageLoaderFragment] renders a page inside a swipe-to-refresh layout and
 * shows page error states in an overlay of its layout.
 */
class LunaPageLoaderFragment : LunaPageLoaderBaseFragment() {
    companion object {
        /**
         * Used as both the total time and the tick interval, so the timer only fires onFinish, 160
         * ms after a refresh starts; a refresh that ends sooner cancels it and never shows the
         * spinner.
         */
        private const val REFRESH_LOADING_INTERVAL = 160L
    }

    /**
     * Holds the fullscreen subscriptions and is cleared only in onDestroy, so it lives as long as
     * the retained fragment, not just one of its views.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val contentFeature: ContentFeature by inject()
    /**
     * Resolved lazily on first use, with the fragment lifecycle and the application context as
     * parameters.
     */
    private val orientationManager: OrientationListener by inject { parametersOf(lifecycle, context?.applicationContext) }
    private val playerInterface: PlayerInterface by inject()

    private lateinit var binding: SwipeRefreshBinding

    private var videoContainer: VideoContainerView? = null
    /**
     * Shared with the activity, so key events come from the activity-scoped view model rather than
     * a fragment-owned one.
     */
    private val pageViewModel: KeyPressViewModel by sharedViewModel()
    private var loadingTimer: CountDownTimer? = null
    /**
     * Cached when the view is created; only phones initialize orientation tracking.
     */
    private var isPhone = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The instance survives configuration changes, so fields such as videoContainer and
        // disposables carry over to the next view.
        retainInstance = true

        isPhone = activity?.isPhone() ?: false

        binding = SwipeRefreshBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A hidden container counts as absent, and isActive stays false until a visible one is
        // attached.
        LunaViewUtils.runOnLayoutChanges(
            parent = view,
            lifecycle = viewLifecycleOwner.lifecycle,
            onActivate = {
                val container = LunaViewUtils.findView(
                    view,
                    VideoContainerView::class.java
                )
                attachVideoContainer(container?.takeIf { it.isVisible })
            },
            isActive = { videoContainer != null }
        )

        observeViewModel()
        setupRefreshLayout()
    }

    /**
     * With a null value the fullscreen subscription does nothing. With a container,
     * pull-to-refresh is turned off and key collection starts, bound to the current view
     * lifecycle.
     */
    private fun attachVideoContainer(value: VideoContainerView?) {
        videoContainer = value
        if (isPhone) {
            orientationManager.initOrientation(requireContext())
        }
        subscribeFullscreenMode()
        value?.run {
            binding.swipeRefresh.isEnabled = false
            startCollectingKeyEvents(this)
        }
    }

    override fun onPageLoadedHook() {
        viewModel.requestRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The key collector stops with the view; the retained fragment drops the old container so
        // the next view attaches its own and collects again.
        videoContainer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun createPageContainer(): ViewGroup =
        binding.swipeRefresh

    override fun onPause() {
        super.onPause()
        loadingTimer?.cancel()
    }

    override fun onPictureInPictureModeChanged(isInPIP: Boolean) {
        // The view model is updated first, then the container receives the matching state, and
        // only then the base class.
        viewModel.setPictureInPictureMode(isInPIP)
        videoContainer?.dispatchPlayerState(if (isInPIP) PictureInPictureState.ENABLED else PictureInPictureState.DISABLED)
        super.onPictureInPictureModeChanged(isInPIP)
    }

    override fun onStop() {
        // Stopping while in picture-in-picture resets the container.
        if (isInPictureInPictureMode()) {
            videoContainer?.reset()
        }
        super.onStop()
    }

    private fun setupRefreshLayout() {
        binding.swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_accessory)
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.reloadCurrentPage()
        }
    }

    private fun setFullscreenOrientation(fullscreenMode: FullscreenMode) {
        // Landscape is requested only when fullscreen is on and picture-in-picture is off; exiting
        // fullscreen, or fullscreen inside picture-in-picture, gives portrait.
        val requestedOrientation = if (
            fullscreenMode == FullscreenMode.FullscreenOn &&
            !isInPictureInPictureMode()
        ) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        activity?.requestedOrientation = requestedOrientation
    }

    private fun subscribeFullscreenMode() {
        // Each event updates the view model first. A container that handles orientation gets the
        // current sensor orientation; otherwise the activity orientation is forced from the
        // fullscreen mode.
        videoContainer?.playerEvents?.subscribe { fullscreenMode ->
            viewModel.setFullScreenMode(fullscreenMode, isInPictureInPictureMode())
            if (isVideoPlaybackActive()) {
                applyOrientation(orientationManager.orientation.value!!)
            } else {
                setFullscreenOrientation(fullscreenMode)
            }
        }?.addToComposite(disposables)
    }

    private fun observeViewModel() {
        observeViewModel2()
        observeVideoState()
    }

    private fun observeVideoState() {
        viewModel.getOrientationEvent().observe(viewLifecycleOwner) {
            videoContainer?.setScreenOrientation(toRequestedOrientation(it))
        }
        viewModel.getOrientationResetEvent().observe(viewLifecycleOwner) {
            videoContainer?.reset()
        }
        // Readings are ignored in picture-in-picture. They go to the container when it handles
        // orientation, and to the view model otherwise.
        orientationManager.orientation.observe(viewLifecycleOwner) { orientation ->
            if (isInPictureInPictureMode()) return@observe

            if (isVideoPlaybackActive()) {
                applyOrientation(orientation)
            } else {
                viewModel.onOrientationChanged(orientation)
            }
        }
    }

    private fun observeViewModel2() {
        // Refresh is allowed only when the state is not the initial load and the page view reports
        // its initial state; a null pageView disables it.
        viewModel.getProgressStateSource().observe(viewLifecycleOwner) { state ->
            val shouldRefreshEnabled =
                state != ProgressState.Loading.Initial && pageView?.isInitialState() ?: false
            binding.swipeRefresh.isEnabled = shouldRefreshEnabled
        }
        // A second observer on the same source runs after the one above, so the enabled flag is
        // set before the loading state is rendered.
        viewModel.getProgressStateSource().observe(viewLifecycleOwner) {
            renderLoadingState(it)
        }
        viewModel.getIsLoading().observe(viewLifecycleOwner) {
            binding.first.isVisible = it
        }
        viewModel.getErrorState().observe(viewLifecycleOwner) {
            // An empty error only hides the overlay; any other error releases the player before
            // the error view is shown.
            if (it is PageError.Empty) binding.constraintLayout.isVisible = false
            else {
                videoContainer?.release()
                showErrorState(it)
            }
        }
    }

    /**
     * Every new state cancels a pending spinner. For example, Refresh schedules the spinner for
     * 160 ms, and a following non-refresh state at 100 ms cancels it and clears refreshing.
     */
    private fun renderLoadingState(state: ProgressState) {
        with(binding.included.progressBar) {
            isVisible = state is ProgressState.Loading.Initial
        }

        // Without this cancel, a timer from an earlier Refresh could still set refreshing after
        // the load finished.
        loadingTimer?.cancel()
        if (state is ProgressState.Loading.Refresh) {
            loadingTimer = object : CountDownTimer(REFRESH_LOADING_INTERVAL, REFRESH_LOADING_INTERVAL) {
                override fun onTick(millisUntilFinished: Long) {
                    // No-op
                }

                override fun onFinish() {
                    binding.swipeRefresh?.isRefreshing = true
                }
            }.also { it.start() }
            return
        }

        binding.swipeRefresh?.isRefreshing = false
    }

    // Maps the device orientation to an ActivityInfo screen orientation constant
    private fun toRequestedOrientation(orientation: OrientationListener.Orientation): Int =
        when (orientation) {
            is OrientationListener.Orientation.PortraitGroup.Portrait -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            is OrientationListener.Orientation.PortraitGroup.ReversePortrait -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            is OrientationListener.Orientation.LandscapeGroup.Landscape -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            is OrientationListener.Orientation.LandscapeGroup.ReverseLandscape -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }

    /**
     * A missing container counts as not handling orientation.
     */
    private fun isContainerActive(container: VideoContainerView?) =
        container?.isOrientationHandled() ?: false

    private fun syncPlayerState(videoContainer: VideoContainerView) {
        // A space key press pauses while Playing and resumes while Paused. All other states are
        // left unchanged.
        when (videoContainer.playerState) {
            PlaybackState.Playing -> videoContainer.pausePlayback()
            PlaybackState.Paused -> videoContainer.resumePlayback()
            else -> Unit
        }
    }

    private fun isVideoPlaybackActive() =
        isContainerActive(videoContainer)

    /**
     * The job is bound to the view lifecycle scope, so collection ends when the view is destroyed.
     * Only the space key, read from the first element of each pair, toggles playback on the
     * container captured here.
     */
    private fun startCollectingKeyEvents(view: VideoContainerView): Job =
        viewLifecycleOwner.lifecycleScope.launch {
            pageViewModel.keyEventFlow.collect {
                val keyPress = it.first
                if (keyPress.code == KeyEvent.KEYCODE_SPACE) {
                    syncPlayerState(view)
                }
            }
        }

    /**
     * Always false below Android O or when the fragment has no activity.
     */
    private fun isInPictureInPictureMode(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity?.isInPictureInPictureMode ?: false

    private fun applyOrientation(orientation: OrientationListener.Orientation) {
        // The container handles orientation only when the page is not fullscreen and the player
        // interface is enabled; otherwise it gets the orientation with handling disabled.
        val enableOrientation = !viewModel.isFullScreen() && playerInterface.isEnabled
        videoContainer?.setOrientationHandling(orientation, enableOrientation)
    }

    private fun showErrorState(errorState: PageError) {
        val errorView = contentFeature.content.createView(binding.constraintLayout, errorState) {
            // Retrying from the error view loads the page again.
            viewModel.reloadCurrentPage()
        }
        // Earlier error views are removed first, so the overlay holds only the latest error.
        binding.constraintLayout.apply {
            removeAllViews()
            addView(errorView)
            visibility = View.VISIBLE
        }
    }
}
