/*
 * Hosts a video player in a FrameLayout and drives it through a PlayerViewModel taken from the
 * view tree's ViewModelStoreOwner. The required order is initialise, then attachment to the
 * window, then playChannel or playVideo. initialise stores the lifecycle owner and the other
 * settings, and attachment starts the observers. The play calls hand the content to the view
 * model. Its channels come back through small collector classes that call this view's internal
 * methods, for example updatePlaybackState → startPlayback → initPlayer. The view also handles
 * picture-in-picture actions, casting changes and unavailable content, and it releases the player
 * on detach.
 */
package com.veltavo.tve.player.ui

import android.app.Activity
import android.content.ContextWrapper
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.common.getActivity
import com.veltavo.common.isNotNull
import com.veltavo.common.isTvMode
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.templateengine.Dimensions
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.tve.databinding.PlayerVideoContainerContentsBinding
import com.veltavo.tve.extensions.isLiveOrUpcoming
import com.veltavo.tve.extensions.launchWhenStarted
import com.veltavo.tve.player.helper.PictureInPictureActions
import com.veltavo.tve.player.helper.PictureInPictureHelper
import com.veltavo.tve.player.helper.ContextCallbackHelper
import com.veltavo.tve.player.helper.RemoteActionProvider
import com.veltavo.tve.player.model.PlayerContent
import com.veltavo.tve.player.model.PlayerInitialisationData
import com.veltavo.tve.player.reducer.PlaybackAction
import com.veltavo.tve.player.viewmodel.PlayerViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.flow.merge

class PlayerContainerView

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * inflated from XML as well as created in code.
 */
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), KoinComponent, LifecycleEventObserver {

    /**
     * Route of the current media item.
     */
    private var mediaItem: Route? = null

    /**
     * The owner of the lifecycle in which the Video is created.
     */
    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * The lifecycle owner for which observers were last started.
     */
    private var observedOwner: LifecycleOwner? = null

    /**
     * Cast application ID.
     */
    private var castAppId: String? = null

    /**
     * Page request listener to handle fallback when video is unavailable
     */
    private var pageRequestListener: Dimensions? = null

    /**
     * The media route button used for casting.
     */
    private var mediaRouteButton: MediaRouteButton? = null

    // Set only by initialise and read in startPlayback. Reading it before initialise throws
    // UninitializedPropertyAccessException.
    private lateinit var internalName: String

    /**
     * Collection item the video belongs to, passed on to the view model.
     */
    internal var collectionItem: ContentItem? = null

    // Passing this with attachToParent set to true makes the layout's children exist from
    // construction onwards, so videoContainerView is usable right away.
    private val binding =
        PlayerVideoContainerContentsBinding.inflate(LayoutInflater.from(context), this, true)

    // Created lazily on first access, which happens in observeFlows or in a play call. The !!
    // throws if no ViewModelStoreOwner is set on the view tree at that time. Other users of the
    // same owner get the same PlayerViewModel instance.
    internal val viewModel by lazy {
        ViewModelProvider(findViewTreeViewModelStoreOwner()!!).get(
            PlayerViewModel::class.java
        )
    }
    // Koin's inject() resolves these handlers lazily, on first use.
    internal val pipHandler: PictureInPictureActions by inject()
    internal val playerOrientationHandler: ContextCallbackHelper by inject()

    /**
     * Provides the remote actions shown in picture-in-picture.
     */
    internal val pipRemoteActionProvider: RemoteActionProvider by inject()

    /**
     * Receiver for picture-in-picture actions.
     */
    private val pipActionReceiver: PictureInPictureHelper by inject()

    // Looks up the binding's container on every read.
    private val videoContainerView: PlayerContainer
        get() = binding.playerContainer

    // Replaced on every playChannel or playVideo call. It is called with the current isFullscreen
    // by exitFullscreen and by FullscreenCollector. The default does nothing.
    internal var castStateCallback: (isFullscreen: Boolean) -> Unit = {}

    // Set in updatePlaybackState and read by StateCollector when it builds the picture-in-picture
    // actions.
    internal var isLiveContent = false

    fun playChannel(
        channel: ContentEntry,
        onCastStateChange: (isFullscreen: Boolean) -> Unit
    ) {
        // The callback is stored before showVideoContainer runs, because that call may go to
        // exitFullscreen, which invokes the new callback. mediaItem is set before the content is
        // handed over, so an Unavailable status falls back to this channel's route.
        castStateCallback = onCastStateChange
        showVideoContainer()
        mediaItem = channel.route
        val playerContent = PlayerContent.ChannelContent(channel)
        viewModel.initPlayerContent(playerContent)
    }

    fun playVideo(
        video: Video2,
        onCastStateChange: (isFullscreen: Boolean) -> Unit
    ) {
        // Same order as in playChannel. mediaItem may be replaced later by updateVideo.
        castStateCallback = onCastStateChange
        showVideoContainer()
        mediaItem = video.route
        val playerContent = PlayerContent.VideoContent(video)
        viewModel.initPlayerContent(playerContent)
    }

    // Each collector is started only while lifecycleOwner is at least STARTED; called from
    // onAttachedToWindow once per lifecycleOwner.
    private fun observeFlows() {
        lifecycleOwner.launchWhenStarted() {
            val playerContentCollector = PlayerEventCollector(this@PlayerContainerView)
            // Each playerContentChannel item flows through updatePlaybackState, so this collector
            // is what actually starts playback.
            viewModel.playerContentChannel.collect { playerEvent ->
                playerContentCollector.collectPlayerEvent(playerEvent)
            }
        }

        lifecycleOwner.launchWhenStarted() {
            val videoCollector = VideoCollector(this@PlayerContainerView)
            viewModel.videoChannel.collect { video ->
                videoCollector.collectVideo(video)
            }
        }

        lifecycleOwner.launchWhenStarted(
        ) {
            val orientationCollector = OrientationCollector(this@PlayerContainerView)
            viewModel.loadingChannel.collect { isLoading ->
                orientationCollector.collectOrientation(isLoading)
            }
        }

        lifecycleOwner.launchWhenStarted(
        ) {
            val backPressCollector = BackPressCollector(this@PlayerContainerView)
            viewModel.uiChannel.collect { backPress ->
                backPressCollector.collectBackPress(backPress)
            }
        }

        // findFragment throws if this view is not inside a fragment's view hierarchy. observeFlows
        // runs from onAttachedToWindow, so the view must be attached within a fragment.
        val fragment = findFragment<Fragment>()

        // A LiveData observed with lifecycleOwner; each emitted Boolean is handled by
        // onCastingChanged.
        pipHandler.observeActionsEnabled(fragment.requireActivity()).observe(lifecycleOwner) {
            onCastingChanged(it)
        }

        // Each Availability value from the view model goes to handleNavigation.
        viewModel.status.observe(lifecycleOwner, ::onNavigationEvent)

        lifecycleOwner.launchWhenStarted(
        ) {
            val fullscreenCollector = FullscreenCollector(this@PlayerContainerView)
            viewModel.idleChannel.collect { fullscreen ->
                fullscreenCollector.collectFullscreen(fullscreen)
            }
        }
        // Runs last and starts nothing on TV.
        observePlaybackEvents()
    }

    // Always records the casting flag. The idle flag is set only while casting and when the player
    // is ready or the view is fullscreen. For example, isReady false, isFullscreen true and
    // isCasting true sets it, but isCasting false never does.
    private fun onCastingChanged(isCasting: Boolean) {
        viewModel.setCasting(isCasting)
        if ((viewModel.isReady() || isFullscreen) && isCasting) viewModel.setIdleFlag()
    }

    private fun onNavigationEvent(availability: Availability) {
        handleNavigation(availability)
    }

    // Written by FullscreenCollector and read by showVideoContainer, onCastingChanged and both
    // castStateCallback invocations.
    internal var isFullscreen: Boolean = false

    internal fun handleBack() {
        // If no AppCompatActivity is found in the context chain, nothing happens.
        context?.findAppCompatActivity()?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Handles the playback when the action is sent from the PiP actions
     */
    private fun handlePlayerEvent(event: PlaybackAction) {
        // Play and pause both map to togglePlayPause, so the result depends on the player's
        // current state. Any other action is ignored.
        when (event) {
            PlaybackAction.PlaybackPlayAction, PlaybackAction.PauseAction -> viewModel.togglePlayPause()
            PlaybackAction.FastForwardAction -> viewModel.seekForward()
            PlaybackAction.RewindAction -> viewModel.seekBackward()
            else -> Unit
        }
    }

    internal fun updatePlaybackState(
        content: PlayerContent,
        initData: PlayerInitialisationData
    ) {
        val playerContent = content
        // If videoOrNull() returns a video, its isLiveOrUpcoming result decides, and a false
        // result stays false because Elvis only replaces null. Otherwise the isNotNull check on
        // channelOrNull() decides. The flag is computed before startPlayback because it becomes
        // autoPlay.
        isLiveContent = playerContent.videoOrNull()?.isLiveOrUpcoming() ?: playerContent.channelOrNull().isNotNull()
        startPlayback(initData, isLiveContent)
        // playContent runs after initPlayer has been given the container and init data.
        viewModel.playContent(playerContent)
    }

    internal fun updateVideo(video: Video2) {
        // Updating the route means a later Unavailable status loads the page for this video rather
        // than the one it replaced.
        mediaItem = video.route
        viewModel.updateVideoDetails(video, collectionItem)
    }

    private fun handleNavigation(availability: Availability) {
        // On TV, Unavailable releases the player. Elsewhere it asks pageRequestListener to load
        // the current route's url. A null or non-ValidRoute mediaItem passes null instead. Any
        // other availability does nothing.
        if (availability == Availability.Unavailable && context.isTvMode()) {
            viewModel.releasePlayer()
        } else if (availability == Availability.Unavailable) {
            pageRequestListener?.onPageLoadRequest((mediaItem as? Route.ValidRoute)?.let { PageLoadRequest(url = it.url) })
        }
    }


    private fun showVideoContainer() {
        // When fullscreen, this delegates to exitFullscreen, which requests portrait and notifies
        // castStateCallback, instead of only changing visibility.
        if (isFullscreen) exitFullscreen()
        else videoContainerView.visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The identity check stops re-attachment under the same owner from starting duplicate
        // collectors and observers. A different owner set by a new initialise call starts a fresh
        // set. lifecycleOwner must already be initialised here.
        if (observedOwner !== lifecycleOwner) {
            observedOwner = lifecycleOwner
            observeFlows()
        }
        // If getActivity yields null, the picture-in-picture receiver is not attached, and detach
        // skips it likewise.
        getActivity()?.apply {
            pipActionReceiver.attachActivity(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player is released on every detach. Re-attaching with the same owner does not
        // restart the observers, because observedOwner is unchanged.
        viewModel.releasePlayer()
        videoContainerView.removeAllViews()
        getActivity()?.apply {
            pipActionReceiver.detachActivity(this)
        }
    }

    // Registered as an observer in initialise. ON_PAUSE pauses playback, and ON_DESTROY
    // unregisters this observer from lifecycleOwner's lifecycle.
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                viewModel.pause()
            }
            Lifecycle.Event.ON_DESTROY -> lifecycleOwner.lifecycle.removeObserver(this)
            else -> Unit
        }
    }

    internal fun forceLandscape() {
        // Sets orientation on resources.configuration and dispatches that configuration to the
        // container, so its children receive onConfigurationChanged. It does not change the
        // activity's requestedOrientation.
        resources.configuration.orientation = Configuration.ORIENTATION_LANDSCAPE
        videoContainerView.dispatchConfigurationChanged(resources.configuration)
    }

    // Unwraps baseContext repeatedly until it finds an AppCompatActivity. For example, a
    // ContextThemeWrapper around the activity is unwrapped once. It returns null as soon as it
    // reaches a context that is not a ContextWrapper.
    fun Context.findAppCompatActivity(): AppCompatActivity? {
        var ctx = this
        while (ctx is ContextWrapper) {
            if (ctx is AppCompatActivity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    private fun observePlaybackEvents() {
        // Not started on TV. Elsewhere, filtered progress states and ad states are merged into one
        // stream, and each item makes StateCollector rebuild the picture-in-picture actions.
        if (!context.isTvMode()){
            lifecycleOwner.launchWhenStarted() {
                val playbackEventFlow = PlaybackEventFlow(viewModel.observeProgress())
                val adStateFlow = EventFlow(viewModel.observePlayerState())
                val stateCollector = StateCollector(this@PlayerContainerView)
                merge(playbackEventFlow, adStateFlow).collect { state ->
                    stateCollector.collectState(state)
                }
            }
        }
    }

    internal fun exitFullscreen() {
        // Requests portrait on the host activity before notifying castStateCallback with the
        // current flag. The container is then hidden.
        if (context != null) {
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        castStateCallback(isFullscreen)
        videoContainerView.visibility = View.GONE
    }

    /**
     * Starts video
     */
    private fun startPlayback(
        playerInitData: PlayerInitialisationData,
        isLive: Boolean
    ) {
        // Uses internalName, so initialise must have run first.
        viewModel.trackInternalName(internalName)
        viewModel.onContentLoaded(collectionItem)
        // autoPlay is true only for live, upcoming or channel content. castAppId is passed as
        // screenName.
        viewModel.initPlayer(
            playerInitData = playerInitData,
            lifecycleOwner = lifecycleOwner,
            playerContainer = videoContainerView,
            screenName = castAppId,
            mediaRouteButton = mediaRouteButton,
            autoPlay = isLive
        )
    }

    // Groups the arguments of initialise. Only lifecycleOwner and internalName are required.
    data class InitialisationData(
        val lifecycleOwner: LifecycleOwner,
        val castAppID: String?,
        val pageRequestListener: Dimensions?,
        val mediaRouteButton: MediaRouteButton?,
        val collectionItem: ContentItem?,
        val internalName: String
    )

    // Must run before the view is attached, because onAttachedToWindow reads lifecycleOwner. It
    // registers the landscape callback, which OrientationCollector later unregisters, a
    // picture-in-picture reducer listener that routes to handlePlayerEvent, and this view as a
    // lifecycle observer.
    internal fun initialise(initData: InitialisationData) {
        lifecycleOwner = initData.lifecycleOwner
        castAppId = initData.castAppID
        pageRequestListener = initData.pageRequestListener
        mediaRouteButton = initData.mediaRouteButton
        internalName = initData.internalName
        collectionItem = initData.collectionItem
        playerOrientationHandler.registerCallback(context) { forceLandscape() }
        pipActionReceiver.addReducerListener { action -> handlePlayerEvent(action) }
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
