/*
 * Turns a parsed deep link into one navigation target published through getDeeplinkPage.
 * routeDeepLink emits a page key directly for fixed top-level paths and hands any other path to
 * routePath, which takes an id from the path and starts a repository load on the io scheduler.
 * Each result comes back on the main thread, where a route method tracks the splash click, checks
 * the login profile and unlock flags, and emits the final DeeplinkPageData; most failures or
 * missing items fall back to the home page. A pending season number is shared through
 * DeeplinkState, and every subscription sits in one CompositeDisposable released in onCleared.
 */
package com.veltavo.tve.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.CollectionItemInfo
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ShowModel
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.data.repositories.LunaContentRepository
import com.veltavo.tve.domain.usecases.SplashEventTracker
import com.veltavo.tve.domain.usecases.UserProfileUseCase
import com.veltavo.tve.extensions.getTextOrEmpty
import com.veltavo.tve.extensions.isNumeric
import com.veltavo.tve.presentation.utils.getTextOrEmpty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class DeeplinkViewModel(
    private val userLoginStateUseCase: UserProfileUseCase,
    private val contentRepository: LunaContentRepository,
    private val updateBrowseInfoUseCase: SplashEventTracker,
) : ViewModel() {

    /**
     * Read through getHandled; routeDeepLink sets DeeplinkState's handled flag instead, so only
     * setHandled changes this field.
     */
    private var handled = false
    fun setHandled(value: Boolean) { handled = value }

    /**
     * Written by every emit and route method; observers see it only as LiveData through
     * getDeeplinkPage.
     */
    private val deeplinkPage = SingleLiveEvent<DeeplinkPageData>()

    /**
     * Uses the default empty value, for targets that need no id.
     */
    private fun emitPage(deeplinkPageType: String) {
        deeplinkPage.value = DeeplinkPageData(deeplinkPage = deeplinkPageType)
    }

    /**
     * An empty alias, as from the path "/channel/", goes home without a repository call.
     */
    private fun openChannel(channelAlias: String) =
        if (channelAlias.isNotEmpty()) loadEpisode(channelAlias)
        else routeHomePage()

    /**
     * Same empty-id guard as openChannel, e.g. "/playlist/" goes home.
     */
    private fun openPlaylist(playlistId: String) =
        if (playlistId.isNotEmpty()) loadPlaylist(playlistId)
        else routeHomePage()

    private fun openShow(showId: String) {
        // A season number left in DeeplinkState routes to that season's first episode; otherwise
        // the show page loads.
        if (DeeplinkState.getSeasonNumber().isEmpty()) {
                loadShow(showId)
        } else {
                loadSeasonEpisode(showId, DeeplinkState.getSeasonNumber())
                // Cleared as soon as the load starts, so a later show link without a season does
                // not reuse it.
                DeeplinkState.setSeasonNumber("")
        }
    }

    /**
     * Example: a value isNumeric accepts loads by id; "my-show/ep-2" splits at the last slash into
     * show "my-show" and episode "ep-2"; "a/b/c" gives show "a/b" and episode "c"; a slug without
     * a slash goes home.
     */
    private fun openVideo(videoId: String) = when {
        videoId.isNumeric() -> loadVideo(videoId)
        "/" in videoId -> loadVideoBySlug(
            showId = videoId.substringBeforeLast("/"),
            episodeId = videoId.substringAfterLast("/")
        )
        else -> routeHomePage()
    }

    /**
     * Each keyword is matched as a whole path segment, so "episodes" and "episode", or "videos"
     * and "video", never match each other's paths. Example: "/episodes/123"
     * gives "123".
     */
    private fun routePath(path: String) {
        // Checks run top to bottom and the first hit wins, so "/show/x/video/5" opens video "5".
        // Video keywords take the text after their first occurrence; show, playlist and channel
        // keywords take it after their last one.
        when {
            "/episodes/" in path -> openVideo(path.substringAfter("/episodes/"))
            "/episode/" in path -> openVideo(path.substringAfter("/episode/"))
            "/videos/" in path -> openVideo(path.substringAfter("/videos/"))
            "/video/" in path -> openVideo(path.substringAfter("/video/"))
            "/shows/" in path -> openShow(path.substringAfterLast("/shows/"))
            "/show/" in path -> openShow(path.substringAfterLast("/show/"))
            "/playlist/" in path -> openPlaylist(path.substringAfterLast("/playlist/"))
            "/channel/" in path -> openChannel(path.substringAfterLast("/channel/"))
            else -> routeHomePage() // defaulting to home in case we have no plan for this path
        }
    }

    /**
     * Signed-in users, or anyone when the entry reports itself unlocked, get the live player with
     * the entry's route; others get the authentication page with the same route. The click is
     * tracked only for a non-null entry.
     */
    private fun routeEpisode(episode: ContentEntry?) {
        when (episode.isNotNull()) {
            true -> {
                episode?.let {
                    updateBrowseInfoUseCase.trackSplashClick(it)
                    val url = it.route.getTextOrEmpty()
                    if (isAuthenticated() || it.isUnlocked() == true) {
                        this.deeplinkPage.value = DeeplinkPageData(deeplinkPage = DeepLinkPageType.LIVE_PLAYER.value, value = url)
                    } else {
                        this.deeplinkPage.value = DeeplinkPageData(deeplinkPage = DeepLinkPageType.AUTHENTICATION.value, value = url)
                    }
                }
            }
            false -> routeHomePage()
        }
    }

    private fun routeHomePage() {
        emitPage(DeepLinkPageType.HOME_PAGE.value)
    }

    private fun routeShow(show: ShowModel) {
        updateBrowseInfoUseCase.trackSplashClick(show)
        when (show.isNotNull()) {
            true -> {
                val alias = show.route.getTextOrEmpty()
                // The show's route text is the value the detail page receives.
                deeplinkPage.value = DeeplinkPageData(deeplinkPage = DeepLinkPageType.SHOW_DETAIL_PAGE.value, value = alias)
            }
            false -> routeHomePage()
        }
    }

    /**
     * Signed-in users go straight to the video player; guests are passed on to routeWithAuthCheck.
     */
    private fun routeVideo(video: Video2) {
        updateBrowseInfoUseCase.trackSplashClick(video)
        when (video.isNotNull()) {
            true -> {
                val alias = video.route.getTextOrEmpty()
                if (isAuthenticated()) {
                    deeplinkPage.value = DeeplinkPageData(deeplinkPage = DeepLinkPageType.VIDEO_PLAYER.value, value = alias)
                } else {
                    routeWithAuthCheck(video, alias)
                }
            }
            false -> routeHomePage()
        }
    }

    private fun routePlaylist(playlist: CollectionItemInfo?) {
        when (playlist.isNotNull()) {
            true -> {
                // Only the first element of items() is used; a playlist without items still opens
                // the playlist page, with whatever getTextOrEmpty gives for null.
                val collectionItems = playlist?.items()?.firstOrNull()
                val alias = collectionItems.getTextOrEmpty()
                deeplinkPage.value = DeeplinkPageData(deeplinkPage = DeepLinkPageType.PLAYLIST_PAGE.value, value = alias)
            }
            false -> routeHomePage()
        }
    }

    private fun routeWithAuthCheck(video: Video2, alias: String) {
        // For guests: a video whose requiresAuthentication is true opens the player, anything else
        // opens authentication.
        val type =
            if (video.requiresAuthentication()) {
                DeepLinkPageType.VIDEO_PLAYER
            } else {
                DeepLinkPageType.AUTHENTICATION
            }
        deeplinkPage.value = DeeplinkPageData(deeplinkPage = type.value, value = alias)
    }

    // Live videos take the flag from their channel, others from the video itself
    private fun Video2.requiresAuthentication() = when {
        // A live video with no channel evaluates to false here, so a guest is sent to
        // authentication.
        this.isLive -> this.channel?.isUnlocked() == true
        else -> this.isUnlocked()
    }

    /**
     * Profiles that cannot log in get the HOME key, not HOME_PAGE.
     */
    private fun routeLogin() = emitPage(
        DeepLinkPageType.LOGIN.value.takeIf { userLoginStateUseCase.profile.canLogin() }
            ?: DeepLinkPageType.HOME.value
    )

    /**
     * Only the first channel emission is used; a stream that completes without one fails in
     * firstOrError and routes home.
     */
    private fun loadEpisode(channelAlias: String) {
        // subscribeOn moves the repository work to io whatever its position in the chain;
        // observeOn brings results to the main thread, where LiveData's value may be set.
        val disposable =
            contentRepository.observeChannel(channelAlias)
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { episode ->  routeEpisode(episode) },
                    { routeHomePage() }
                )
        disposable.addTo(disposables)
    }

    private fun loadVideoBySlug(showId: String, episodeId: String) {
        // The error is logged before falling back, and a null video also goes home.
        val disposable =
            contentRepository.fetchVideoByAlternativeIds(showId, episodeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { video -> if (video.isNotNull()) routeVideo(video!!) else routeHomePage() },
                    { Timber.e(it); routeHomePage() }
                )
        disposable.addTo(disposables)
    }

    private fun loadPlaylist(playlistId: String) {
        val disposable =
            contentRepository.fetchByAlias(playlistId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { playlist -> routePlaylist(playlist) },
                    { routeHomePage() }
                )
        disposable.addTo(disposables)
    }

    private fun loadShow(showId: String) {
        val disposable =
            contentRepository.fetchShow(showId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { show -> routeShow(show!!) },
                    { routeHomePage() }
                )
        disposable.addTo(disposables)
    }

    /**
     * As in loadEpisode, only the first emission of the video stream counts.
     */
    private fun loadVideo(videoId: String) {
        val disposable =
            contentRepository.observeVideo(videoId)
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { video ->  routeVideo(video!!) },
                    { routeHomePage() }
                )
        disposable.addTo(disposables)
    }

    /**
     * Fetches the show's episodes in one season sorted by episodeNumber and routes the first; e.g.
     * show "abc" with season "2" filters on show.id=abc and seasonNumber=2. An empty result fails
     * in firstOrError, which falls back to the show page rather than home.
     */
    private fun loadSeasonEpisode(showId: String, seasonNumber: String) {
        val aliasParams = mapOf(
            "show.id" to showId,
            "seasonNumber" to seasonNumber
        )
        val order = listOf("episodeNumber")
        val disposable =
            contentRepository
                .searchRailItems("", order, aliasParams)
                .flatMapIterable { list -> list }
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Clearing here too leaves DeeplinkState without a season once the episode
                        // is routed.
                        DeeplinkState.setSeasonNumber("")
                        routeVideo(it!!)
                    },
                    { loadShow(showId) }
                )
        disposable.addTo(disposables)
    }

    /**
     * Signed in means the profile reports isValid; routeEpisode and routeVideo check this before
     * any unlock flag.
     */
    private fun isAuthenticated() = userLoginStateUseCase
        .profile
        .isValid()

    fun getDeeplinkPage(): LiveData<DeeplinkPageData> = deeplinkPage

    fun getHandled() = handled

    /**
     * Exact "/keyword" paths emit a fixed page; anything else, such as "/show/abc", which differs
     * from "/show", goes to routePath and on to openShow("abc"). "/link" and "/login" both go
     * through routeLogin. A null route emits nothing and leaves DeeplinkState untouched.
     */
    fun routeDeepLink(route: DeepLinkRoute?) {
        route?.let {
            when (it.path) {
                HomeDeepLinkParser.HOME.toPath() -> {
                    emitPage(DeepLinkPageType.HOME.value)
                }
                "show".toPath(), "shows".toPath() -> {
                    emitPage(DeepLinkPageType.SHOW.value)
                }
                "search".toPath() -> {
                    emitPage(DeepLinkPageType.SEARCH.value)
                }
                LiveDeepLinkParser.LIVE.toPath(),
                LiveDeepLinkParser.LIVE_NOW.toPath(),
                LiveDeepLinkParser.CHANNEL.toPath() -> {
                    emitPage(DeepLinkPageType.LIVE.value)
                }
                "settings".toPath(),
                "account".toPath() -> {
                    emitPage(DeepLinkPageType.ACCOUNT.value)
                }
                MyListDeepLinkParser.MY_LIST.toPath() -> {
                    emitPage(DeepLinkPageType.MYLIST.value)
                }
                LinkDeepLinkParser.LINK.toPath(),
                LoginDeepLinkParser.LOGIN.toPath() -> {
                    routeLogin()
                }
                OptinPushDeepLinkParser.OPTINPUSH.toPath() -> {
                    emitPage(DeepLinkPageType.OPTINPUSH.value)
                }
                else -> {
                    routePath(route.path)
                }
            }
            // Set right after dispatch, before any repository load started above has finished.
            DeeplinkState.setHandled(true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops pending loads so none emits after the ViewModel is cleared.
        disposables.dispose()
    }

    /**
     * Declared after the methods that use it but initialized with the object, before any load can
     * run.
     */
    private val disposables = CompositeDisposable()

    /**
     * Adds the leading slash so keywords compare with route paths such as "/home".
     */
    private fun String.toPath() = "/$this"

    companion object

}
