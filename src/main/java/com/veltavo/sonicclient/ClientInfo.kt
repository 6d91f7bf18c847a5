/*
 * Wraps each SonicAPI endpoint in an RxJava pipeline. The Retrofit proxy is built on first use.
 * Each JSON:API response goes through a transformer that unwraps its data, while plain responses
 * go only through the error transformer. Tokens are shared state: setSonicToken and
 * setAdobeSubjectToken write into the holder and store that the single HeadersInterceptor reads on
 * every request, so a new token applies from the next request on without rebuilding the client.
 * Meta parsed from responses lands in the caller's MetaHandler, or else in a local replaying
 * subject. Instances come only from create, because the constructor is private.
 */
package com.veltavo.sonicclient

import com.github.jasminb.jsonapi.JSONAPIDocument
import com.veltavo.sonicclient.apis.PlaybackApi
import com.veltavo.sonicclient.apis.SonicAPI
import com.veltavo.sonicclient.handlers.ErrorReporter
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHolder
import com.veltavo.sonicclient.handlers.TokenStore
import com.veltavo.sonicclient.headers.FeatureConfig
import com.veltavo.sonicclient.interceptors.HeadersInterceptor
import com.veltavo.sonicclient.model.SChannel
import com.veltavo.sonicclient.model.SChannelPlaybackInfo
import com.veltavo.sonicclient.model.SChannelPlaybackResponseV3
import com.veltavo.sonicclient.model.SChannelPlaybackV3
import com.veltavo.sonicclient.model.SCollection
import com.veltavo.sonicclient.model.SComponent
import com.veltavo.sonicclient.model.SConfig
import com.veltavo.sonicclient.model.SLink
import com.veltavo.sonicclient.model.SMeta
import com.veltavo.sonicclient.model.SPage
import com.veltavo.sonicclient.model.SPartnerAttributes
import com.veltavo.sonicclient.model.SProfile
import com.veltavo.sonicclient.model.SRoute
import com.veltavo.sonicclient.model.SShow
import com.veltavo.sonicclient.model.SToken
import com.veltavo.sonicclient.model.SUser
import com.veltavo.sonicclient.model.SUserEntitlementsSummary
import com.veltavo.sonicclient.model.SUserPlayerAttributes
import com.veltavo.sonicclient.model.SUserPlayerAttributesV2
import com.veltavo.sonicclient.model.SUserPlayerAttributesV2Update
import com.veltavo.sonicclient.model.SVideo
import com.veltavo.sonicclient.model.SVideoPlaybackInfo
import com.veltavo.sonicclient.model.SVideoPlaybackResponseV3
import com.veltavo.sonicclient.model.SVideoPlaybackV3
import com.veltavo.sonicclient.rx.SonicException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import okhttp3.Interceptor
import okhttp3.ResponseBody

/**
 * The Sonic content API client of one realm: every call adds the client headers and token, reports
 * errors, hands document meta to the meta handler and unwraps the JSON:API data.
 */
class ClientInfo private constructor(
    isDebug: Boolean,
    baseUrl: String,
    private val tokenHandler: TokenHolder,
    headerHandler: MetaHandler?,
    private val params: Builder,
    private val tokenStore: TokenStore?
) : SonicClientBase(DefaultSonicLog, baseUrl, null, isDebug), PlaybackApi {

    /**
     * The package-wide model class list extended by SComponent, so component resources are among
     * the types this client declares to its base.
     */
    override val modelClasses: Array<Class<*>> = com.veltavo.sonicclient.modelClasses + SComponent::class.java

    /**
     * A single interceptor serves all requests; it holds tokenHandler and tokenStore themselves
     * rather than their current values, so later calls to the token setters reach it.
     */
    override val interceptors: List<Interceptor> =
        listOf(HeadersInterceptor(params, FeatureConfig(), tokenHandler, sonicLog, tokenStore))

    /**
     * Built from the base client's retrofit on the first endpoint call, then reused by every
     * method.
     */
    private val api: SonicAPI by lazy { retrofit.create(SonicAPI::class.java) }

    /** Without a handler from the caller, the latest site meta is kept here. */
    private val metaHandler: MetaHandler = headerHandler ?: object : MetaHandler {
        // A BehaviorSubject replays the latest meta to each new subscriber, so getMeta callers
        // that subscribe after a response still receive it; before any response they receive
        // nothing.
        private val meta = BehaviorSubject.create<SMeta>()
        override fun getMeta(): Observable<SMeta> = meta
        override fun setMeta(meta: SMeta) = this.meta.onNext(meta)
    }

    /**
     * Shared by every call: errors are reported under the realm name, and meta goes through
     * MetaParser into metaHandler.
     */
    private val transformers =
        TransformerFactory(ErrorReporter(sonicLog, params.realmName), MetaParser(metaHandler))

    /**
     * Turns Single<JSONAPIDocument<T>> into Single<T> through the JSON:API transformer; the
     * Flowable overload below does the same for each emission.
     */
    private fun <T> Single<JSONAPIDocument<T>>.unwrap(): Single<T> =
        compose(transformers.createJsonApiTransformer<T>())

    private fun <T> Flowable<JSONAPIDocument<T>>.unwrap(): Flowable<T> =
        compose(transformers.createJsonApiTransformer<T>())

    /**
     * A Completable carries no document, so it gets only the error transformer, typed Any because
     * there is no value.
     */
    private fun Completable.report(): Completable = compose(transformers.createErrorTransformer<Any>())

    /**
     * HeadersInterceptor reads the holder on each request; a blank token makes it send no
     * Authorization header at all.
     */
    fun setSonicToken(token: String) {
        tokenHandler.token = token
    }

    /**
     * User and anonymous tokens share the same holder, so whichever was set last is the one sent.
     */
    fun setSonicUserToken(token: String) = setSonicToken(token)

    /**
     * A null token is stored as an empty string, which the interceptor treats as absent, so the
     * Adobe header is dropped; with no store the call does nothing.
     */
    fun setAdobeSubjectToken(token: String?) {
        tokenStore?.token = token.orEmpty()
    }

    /** Fetches an anonymous token for the realm. */
    fun getToken(): Single<SToken> = api.getToken(params.realmName).unwrap()

    /**
     * Fetching does not store the token: the caller must hand it to setSonicToken before it is
     * sent on requests.
     */
    fun fetchSonicToken(): Single<SToken> = getToken()

    fun getConfig(): Single<SConfig> = api.getConfig().unwrap()

    fun getConfigByAlias(alias: String): Single<SConfig> = api.getConfigByAlias(alias).unwrap()

    fun getPageByAlias(alias: String): Single<SPage> = api.getPageByAlias(alias).unwrap()

    /**
     * Drops one leading slash because the path parameter is encoded, so slashes inside url stay
     * path separators: "/shows/abc" becomes the path cms/routes/shows/abc. Only one slash is
     * removed, so "//x" keeps one.
     */
    fun getRoute(url: String, filters: Map<String, String>): Single<SRoute> =
        api.getRoute(url.removePrefix("/"), filters).unwrap()

    fun getLink(alias: String): Single<SLink> = api.getLink(alias).unwrap()

    /**
     * Always asks for the default includes and the viewingHistory decorator; with
     * serverSideFiltering true the map gains filter[serverSideFiltering]=true, giving three query
     * parameters instead of two.
     */
    fun getCollection(collectionId: String, serverSideFiltering: Boolean): Flowable<SCollection> =
        api.getCollection(collectionId, mapOf("include" to "default", "decorators" to "viewingHistory")
            .plus(if (serverSideFiltering) mapOf("filter[serverSideFiltering]" to "true") else emptyMap()))
            .unwrap()

    /**
     * Entries with null values are dropped first, so the !! cannot fail. Unlike getCollection, no
     * default include or decorators are added, so the caller's map is the whole query.
     */
    fun getFilteredCollection(collectionId: String, filters: Map<String, String?>): Flowable<SCollection> =
        api.getCollection(collectionId, filters.filterValues { it != null }.mapValues { it.value!! }).unwrap()

    fun getShow(showId: String): Single<SShow> = api.getShow(showId).unwrap()

    fun getVideo(videoId: String): Flowable<SVideo> = api.getVideo(videoId).unwrap()

    /**
     * firstOrError takes the first page emitted and first() takes its first video; a show with no
     * videos fails with NoSuchElementException rather than emitting null.
     */
    fun getVideoByShowAlternativeId(showAlternativeId: String): Single<SVideo> =
        api.getVideos(mapOf("filter[show.alternateId]" to showAlternativeId)).unwrap().firstOrError()
            .map { it.first() }

    /**
     * Both alternate ids filter the same request. If several videos match, the first in response
     * order is returned; if none match, the call fails as in getVideoByShowAlternativeId.
     */
    fun getVideoByAlternativeIds(showAlternativeId: String, videoAlternativeId: String): Single<SVideo> =
        api.getVideos(
            mapOf("filter[show.alternateId]" to showAlternativeId, "filter[alternateId]" to videoAlternativeId)
        ).unwrap().firstOrError().map { it.first() }

    /**
     * Null filters are dropped, then query is added, replacing any query key in filters. Sort keys
     * are joined with commas, so listOf("a", "b") sends sort=a,b, and an empty list sends no sort
     * parameter.
     */
    fun searchVideos(query: String, sortList: List<String>, filters: Map<String, String?>): Flowable<List<SVideo>> =
        api.getVideos(
            filters.filterValues { it != null }.mapValues { it.value!! }
                .plus("query" to query)
                .plus(if (sortList.isEmpty()) emptyMap() else mapOf("sort" to sortList.joinToString(",")))
        ).unwrap()

    /**
     * pageSize is sent as page[size] without any range check.
     */
    fun getRelatedVideos(videoId: String, pageSize: Int): Single<List<SVideo>> =
        api.getRelatedVideos(videoId, pageSize).unwrap()

    fun getChannel(channelId: String): Flowable<SChannel> = api.getChannel(channelId).unwrap()

    fun getMe(): Flowable<SUser> = api.getMe().unwrap()

    /**
     * Wraps the profile in a new JSON:API document for the POST body and unwraps the profile the
     * server returns.
     */
    fun updateProfile(profile: SProfile): Single<SProfile> = api.updateProfile(JSONAPIDocument(profile)).unwrap()

    fun getUserPlayerAttributes(): Flowable<SUserPlayerAttributes> = api.getUserPlayerAttributes().unwrap()

    /**
     * Sends a PATCH whose attributes object is built with only audioTrackLanguage named, taken
     * from language.
     */
    fun updateUserPlayerAttributes(language: String): Flowable<SUserPlayerAttributes> =
        api.updateUserPlayerAttributes(JSONAPIDocument(SUserPlayerAttributes(audioTrackLanguage = language))).unwrap()

    fun getUserPlayerAttributesV2(namespace: String): Flowable<SUserPlayerAttributesV2> =
        api.getUserPlayerAttributesV2(namespace).unwrap()

    /**
     * Unlike the call above, namespace picks the attribute set in the path, and the caller
     * supplies the whole update object.
     */
    fun updateUserPlayerAttributesV2(
        namespace: String,
        attributes: SUserPlayerAttributesV2Update
    ): Flowable<SUserPlayerAttributesV2> =
        api.updateUserPlayerAttributesV2(namespace, JSONAPIDocument(attributes)).unwrap()

    fun getPartnerAttributes(): Flowable<List<SPartnerAttributes>> = api.getPartnerAttributes().unwrap()

    fun getEntitlementsSummary(): Single<SUserEntitlementsSummary> = api.getEntitlementsSummary().unwrap()

    /**
     * PUT and DELETE on the same type/id path add and remove a favorite; both go through the error
     * transformer only.
     */
    fun addFavorite(type: String, id: String): Completable = api.addFavorite(type, id).report()

    fun removeFavorite(type: String, id: String): Completable = api.removeFavorite(type, id).report()

    /**
     * deleteUrl is used as the request URL as given, for example a link taken from a collection
     * item, rather than being built from a type and an id.
     */
    fun deleteFavorite(deleteUrl: String): Completable = api.deleteFavorite(deleteUrl).report()

    /**
     * The argument order here puts isFirstReport first, while SonicAPI takes the id first. The raw
     * body is returned with only error handling applied.
     */
    fun reportChannelStart(isFirstReport: Boolean, channelId: String): Single<ResponseBody> =
        api.reportChannelStart(channelId, isFirstReport).compose(transformers.createErrorTransformer<ResponseBody>())

    /**
     * positionMs goes out as the position query parameter, and isFirstReport is passed through as
     * true or false.
     */
    fun reportMediaProgress(isFirstReport: Boolean, mediaId: String, positionMs: Long): Single<ResponseBody> =
        api.reportMediaProgress(mediaId, positionMs, isFirstReport)
            .compose(transformers.createErrorTransformer<ResponseBody>())

    /** A refused or failed request answers a playback that carries its error (the exception). */
    override fun fetchChannelPlayback(playbackInfoRequest: SChannelPlaybackInfo): Flowable<SChannelPlaybackResponseV3> =
        api.fetchChannelPlayback(playbackInfoRequest).compose(transformers.createErrorTransformer<SChannelPlaybackResponseV3>())
            .onErrorReturn { SChannelPlaybackResponseV3(SChannelPlaybackV3().apply { exception = SonicException.from(null, it) }) }

    /**
     * Works like fetchChannelPlayback: failures never reach onError. Instead one response is
     * emitted whose playback holds the SonicException, so callers must check playback.exception
     * before they use the stream data.
     */
    override fun fetchVideoPlayback(playbackInfoRequest: SVideoPlaybackInfo): Flowable<SVideoPlaybackResponseV3> =
        api.fetchVideoPlayback(playbackInfoRequest).compose(transformers.createErrorTransformer<SVideoPlaybackResponseV3>())
            .onErrorReturn { SVideoPlaybackResponseV3(SVideoPlaybackV3().apply { exception = SonicException.from(null, it) }) }

    /**
     * The client parameters: realm and site, the app and device names for the user agent, and the
     * Luna configuration values stored at initialisation.
     */
    data class Builder(
        val realmName: String = "",
        val siteLookupKey: String = "",
        val hth: String = "",
        val bid: String = "",
        private val appName: String = "",
        val appVersion: String = "",
        val sdkVersion: String = "",
        val deviceName: String = "",
        val buildNumber: String = "",
        private val lunaConfigUrl: String = "",
        private val lunaConfigSite: String = "",
        private val clientId: String = "",
        private val versionName: String = "",
        private val homeTerritoryHintCode: String = "",
        private val brandId: String = ""
    ) {
        /**
         * The private values can be read only through these getters; the public vals need none.
         */
        fun getAppName() = appName
        fun getLunaConfigUrl() = lunaConfigUrl
        fun getLunaConfigSite() = lunaConfigSite
        fun getClientId() = clientId
        fun getVersionName() = versionName
        fun getHomeTerritoryHintCode() = homeTerritoryHintCode
        fun getBrandId() = brandId

        /**
         * Returns an equal copy; every field is a read-only String, so the only thing the copy
         * adds is a separate instance.
         */
        fun build(): Builder = copy()
    }

    companion object {
        /**
         * The only way to construct a client. clientInfo becomes params, which supplies the realm
         * for getToken and for error reports and is passed to HeadersInterceptor.
         */
        fun create(
            isDebug: Boolean,
            baseUrl: String,
            tokenHandler: TokenHolder,
            headerHandler: MetaHandler?,
            sharedOkHttpClient: Builder,
            clientInfo: Builder,
            tokenStore: TokenStore?
        ): ClientInfo = ClientInfo(isDebug, baseUrl, tokenHandler, headerHandler, clientInfo, tokenStore)
    }
}
