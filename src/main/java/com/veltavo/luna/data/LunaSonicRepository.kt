/*
 * LunaSonicRepository wraps a Sonic API client in RxJava streams for the Luna layer. initialise
 * builds the client for a realm and base URL and saves the settings to lunaConfigurationDataStore.
 * initialiseForBrand first looks up that realm through realmsClient. Request methods forward to
 * the client and pass the result through a client transformer and then an error-mapping
 * transformer, and companion mappers reduce responses to plain values with defaults. The lateinit
 * sonicClient is shared state, so the Completable from initialise must have run before any other
 * call.
 */
package com.veltavo.luna.data

import android.content.res.Resources
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.contentresolver.ContentResolverDelegate
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.data.models.PlayerPreferencesUpdate
import com.veltavo.luna.data.transformers.LunaErrorMapperTransformer
import com.veltavo.luna.data.transformers.SonicRepositoryTransformers
import com.veltavo.sonicclient.ClientInfo
import com.veltavo.sonicclient.SonicClient
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHolder
import com.veltavo.sonicclient.handlers.TokenStore
import com.veltavo.sonicclient.model.SChannel
import com.veltavo.sonicclient.model.SCollection
import com.veltavo.sonicclient.model.SConfig
import com.veltavo.sonicclient.model.SLink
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
import com.veltavo.sonicclient.model.SVideo
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Flowable

/**
 * realmsClient is used only to look up a brand's realm; adobeTokenHandler may be null and is
 * passed to the client factory unchanged.
 */
class LunaSonicRepository(
    private val sonicClientProvider: SonicClientProvider,
    private val realmsClient: SonicClient,
    private val sonicRepositoryTransformers: SonicRepositoryTransformers,
    private val sonicMetaHandler: MetaHandler,
    private val lunaConfigurationDataStore: LunaConfigurationDataStore,
    private val sonicTokenHandler: TokenHolder,
    private val adobeTokenHandler: TokenStore?
) : ContentResolverDelegate {

    /**
     * Assigned only inside initialise's callable. Reading it earlier throws
     * UninitializedPropertyAccessException, including when a request method builds its stream,
     * because getClientTransformer reads it at that point.
     */
    private lateinit var sonicClient: ClientInfo
    /**
     * When null, getPageByUrl sends the caller's filters unchanged.
     */
    private var pageItemsSize: Int? = null

    fun getPageByAlias(alias: String): Single<SPage> {
        return sonicClient.getPageByAlias(alias).applySingleSchedulers()
    }

    fun getPageByUrl(url: String, filters: Map<String, String>): Single<SPage> {
        // With a configured page size, request that size and default to the first page.
        val filtersWithSize: Map<String, String> = filters.takeIf { pageItemsSize == null } ?: let {
            // Works on a new mutable copy, so the caller's map is never changed. For example, with
            // pageItemsSize 20 and filters {sort=name}, it sends sort=name, page[items.size]=20
            // and page[items.number]=1. A caller's page[items.number]=3 is kept, but any caller
            // page[items.size] is overwritten.
            filters.toMutableMap().apply {
                this["page[items.size]"] = pageItemsSize.toString()
                if (!this.containsKey("page[items.number]")) {
                    this["page[items.number]"] = "1"
                }
            }
        }
        // RouteToPageMapper throws when the route carries no data, and map turns that exception
        // into the Single's error.
        return sonicClient.getRoute(url, filtersWithSize)
            .map(RouteToPageMapper)
            .applySingleSchedulers()
    }

    fun initialise(
        sonicBaseUrl: String,
        sonicRealm: String,
        sonicInitialisationParams: ClientInfo.Builder
    ): Completable {
        // The blank check runs when initialise is called, not on subscription, so bad input yields
        // an already-failed Completable and nothing is created or stored.
        return if (sonicRealm.isNotBlank() && sonicBaseUrl.isNotBlank()) {
            // fromCallable defers the work until subscription, and each subscription builds a new
            // client and writes the configuration again.
            Completable.fromCallable {
                sonicClient = sonicClientProvider.createSonicClient(
                    baseUrl = sonicBaseUrl,
                    tokenHandler = sonicTokenHandler,
                    sonicMetaHandler = sonicMetaHandler,
                    params = sonicInitialisationParams.copy(realmName = sonicRealm),
                    adobeTokenHandler = adobeTokenHandler
                )
                // Runs only after the client was created without throwing. The base URL is stored
                // through setLunaConfigUrl, which initialiseForBrand reads back to prefer it over
                // the realm's URL.
                storeConfiguration(
                    configName = sonicInitialisationParams.getLunaConfigUrl(),
                    realm = sonicRealm,
                    site = sonicInitialisationParams.getLunaConfigSite(),
                    baseUrl = sonicBaseUrl,
                    clientId = sonicInitialisationParams.getClientId(),
                    versionName = sonicInitialisationParams.getVersionName(),
                    appName = sonicInitialisationParams.getAppName(),
                    homeTerritoryHint = sonicInitialisationParams.getHomeTerritoryHintCode(),
                    brandId = sonicInitialisationParams.getBrandId()
                )
            }
        } else {
            Completable.error(
                IllegalArgumentException(
                    "Failed to initialise because either realm or baseurl are blank. realm=$sonicRealm " +
                        "baseUrl=$sonicBaseUrl"
                )
            )
        }
    }

    /**
     * singleOrError fails with NoSuchElementException if the client stream completes empty, and
     * with IllegalArgumentException if it emits more than one item.
     */
    fun getPartnerAttributes(): Single<List<SPartnerAttributes>> {
        return sonicClient.getPartnerAttributes()
            .singleOrError()
            .applySingleSchedulers()
    }

    fun getUserPlayerAttributesV2(namespace: String): Single<SUserPlayerAttributesV2> {
        return sonicClient.getUserPlayerAttributesV2(namespace)
            .singleOrError()
            .applySingleSchedulers()
    }

    fun getShow(showId: String): Single<SShow> {
        return sonicClient.getShow(showId)
            .applySingleSchedulers()
    }

    fun getVideoByShowAlias(showAltId: String): Single<SVideo> {
        return sonicClient.getVideoByShowAlternativeId(showAltId)
            .applySingleSchedulers()
    }

    fun getUser(): Single<SUser> {
        return sonicClient.getMe()
            .singleOrError()
            .applySingleSchedulers()
    }

    /**
     * An absent audio track language becomes an empty string rather than an error.
     */
    fun getAudioTrackLanguage(): Single<String> {
        return sonicClient.getUserPlayerAttributes()
            .map(AudioTrackLanguageMapper)
            .singleOrError()
            .applySingleSchedulers()
    }

    fun getEntitlementsSummary(): Single<SUserEntitlementsSummary> {
        return sonicClient.getEntitlementsSummary()
            .applySingleSchedulers()
    }

    /**
     * Takes only the first translation tag and yields an empty string when the list is null or
     * empty.
     */
    fun getClientTranslationTag(): Single<String> {
        return sonicClient.getMe()
            .map(ClientTranslationTagMapper)
            .singleOrError()
            .applySingleSchedulers()
    }

    fun getVideoByAlternativeIds(showAlternativeId: String, videoAlternativeId: String): Single<SVideo> {
        return sonicClient.getVideoByAlternativeIds(showAlternativeId = showAlternativeId, videoAlternativeId = videoAlternativeId)
            .applySingleSchedulers()
    }

    /**
     * The realm lookup and the checks below are not wrapped by the client or error-mapping
     * transformers. Only the initialise step they lead to does its own work.
     */
    fun initialiseForBrand(
        brand: String,
        params: ClientInfo.Builder
    ): Completable {
        return realmsClient.getRealm(brand).flatMapCompletable { realm ->
            val realmName = realm.id
            // A non-empty stored URL wins. If the store returns an empty string,
            // realm.sonicBaseUrl is used instead.
            val sonicBaseUrl = lunaConfigurationDataStore.getLunaConfigUrl()
                .takeIf { it.isNotEmpty() }
                ?: realm.sonicBaseUrl

            // This catches a null realm id or a null realm URL before initialise, which would
            // otherwise reject only blank values.
            if (realmName.isNullOrBlank() || sonicBaseUrl.isNullOrBlank()) {
                return@flatMapCompletable Completable.error(Exception("Failed to initialise"))
            }

            this.initialise(sonicBaseUrl, realmName, params)
        }
    }

    /**
     * This returns a Flowable, so any number of video updates from the client reach the
     * subscriber.
     */
    fun getVideoById(videoId: String): Flowable<SVideo> {
        return sonicClient.getVideo(videoId)
            .applyObservableSchedulers()
    }

    fun getToken(): Single<SToken> {
        return sonicClient.getToken()
            .applySingleSchedulers()
    }

    fun addFavorite(favoriteType: ContentType2, id: String): Completable =
        sonicClient.addFavorite(favoriteType.type, id)
            .applyCompletableSchedulers()

    /**
     * This reads the client's default config, while getConfigByAlias names the config explicitly.
     */
    @Deprecated("Passing config alias via params is being removed", ReplaceWith("getConfig(alias)"))
    fun getConfig2(): Single<SConfig> {
        return sonicClient.getConfig()
            .applySingleSchedulers()
    }

    fun getConfigByAlias(alias: String): Single<SConfig> {
        return sonicClient.getConfigByAlias(alias)
            .applySingleSchedulers()
    }

    fun getLinkByAlias(alias: String): Single<SLink> {
        return sonicClient.getLink(alias)
            .applySingleSchedulers()
    }

    fun deleteFavorite(deleteUrl: String): Completable =
        sonicClient.deleteFavorite(deleteUrl)
            .applyCompletableSchedulers()

    /**
     * ignoreElement drops the report response, so the Completable only signals success or the
     * mapped error.
     */
    fun reportChannelStart(isFirstReport: Boolean, channelId: String): Completable =
        sonicClient.reportChannelStart(isFirstReport, channelId)
            .ignoreElement()
            .applyCompletableSchedulers()

    fun reportMediaProgress(isFirstReport: Boolean, mediaId: String, positionMs: Long): Completable =
        sonicClient.reportMediaProgress(isFirstReport, mediaId, positionMs)
            .ignoreElement()
            .applyCompletableSchedulers()

    /**
     * Writes each value to lunaConfigurationDataStore, pairing each one with its setter by
     * position.
     */
    private fun storeConfiguration(
        configName: String,
        realm: String,
        site: String,
        baseUrl: String,
        clientId: String,
        versionName: String,
        appName: String,
        homeTerritoryHint: String,
        brandId: String
    ) {
        with(lunaConfigurationDataStore) {
            setLunaConfigUrl(baseUrl)
            setLunaConfigRealm(realm)
            setLunaConfigSite(site)
            setLunaConfigName(configName)
            setLunaConfigClientId(clientId)
            setLunaConfigVersionName(versionName)
            setLunaConfigAppName(appName)
            setHomeTerritoryHint(homeTerritoryHint)
            setLunaConfigBrandId(brandId)
        }
    }

    fun searchVideos(
        query: String,
        sortList: List<String>,
        filters: Map<String, String?>
    ): Flowable<List<SVideo>> {
        return sonicClient.searchVideos(
            query = query,
            sortList = sortList,
            filters = filters
        )
            .applyObservableSchedulers()
    }

    /**
     * Acts on the client directly with no Rx wrapping, so it throws if initialise has not
     * completed.
     */
    fun setAdobeSubjectToken(adobeSubjectToken: String) {
        sonicClient.setAdobeSubjectToken(adobeSubjectToken)
    }

    /**
     * Affects only getPageByUrl calls made afterwards; passing null turns page sizing off again.
     */
    fun setPageItemsSize(itemsSize: Int?) {
        this.pageItemsSize = itemsSize
    }

    /**
     * Like setAdobeSubjectToken, this throws before initialise, because sonicClient is not yet
     * set.
     */
    fun setSonicUserToken(sonicUserToken: String) {
        sonicClient.setSonicUserToken(sonicUserToken)
    }

    /**
     * PlayerPreferencesUpdate is converted by toAttributes before sending, and the stream must
     * yield exactly one result.
     */
    fun updateUserPlayerAttributes(
        namespace: String,
        playerUserAttributesUpdate: PlayerPreferencesUpdate
    ): Single<SUserPlayerAttributesV2> {
        return sonicClient.updateUserPlayerAttributesV2(
            namespace,
            playerUserAttributesUpdate.toAttributes()
        )
            .singleOrError()
            .applySingleSchedulers()
    }

    /**
     * The language is sent through the client's updateUserPlayerAttributes call, and its single
     * result is returned.
     */
    fun getUserPlayerAttributes(language: String): Single<SUserPlayerAttributes> {
        return sonicClient.updateUserPlayerAttributes(language)
            .singleOrError()
            .applySingleSchedulers()
    }

    /**
     * The profile sent holds only the one given language.
     */
    fun createProfile(language: String): Single<SProfile> {
        val profile = SProfile.newInstance(languages = listOf(language))

        return sonicClient.updateProfile(profile)
            .applySingleSchedulers()
    }

    fun removeFavorite(favoriteType: ContentType2, id: String): Completable =
        sonicClient.removeFavorite(favoriteType.type, id)
            .applyCompletableSchedulers()

    /**
     * The client transformer is applied first, so the error mapper also sees errors the client
     * transformer raises. Any is used as the type argument because a Completable carries no items.
     */
    private fun Completable.applyCompletableSchedulers(): Completable =
        this.compose(getClientTransformer<Any>())
            .compose(getSchedulerTransformer<Any>())

    private fun <T : Any> Flowable<T>.applyObservableSchedulers(): Flowable<T> =
        this.compose(getClientTransformer())
            .compose(getSchedulerTransformer())

    private fun <T : Any> Single<T>.applySingleSchedulers(): Single<T> =
        this.compose(getClientTransformer())
            .compose(getSchedulerTransformer())

    fun getLanguages(): Single<List<String>> {
        return sonicClient.getMe()
            .map(UserLanguagesMapper)
            .singleOrError()
            .applySingleSchedulers()
    }

    /**
     * A new transformer is made on each call around the sonicClient current at that moment, so
     * streams built after a re-initialise use the new client.
     */
    private fun <T : Any> getClientTransformer() =
        sonicRepositoryTransformers.sonicApiCallTransformerFactory.create<T>(sonicClient)

    /**
     * This differs from getCollection only in passing false for server-side filtering.
     */
    fun getMenuCollection(menuId: String): Flowable<SCollection> {

        val serverSideFiltering = false

        return sonicClient.getCollection(
            collectionId = menuId,
            serverSideFiltering = serverSideFiltering
        )
            .applyObservableSchedulers()
    }

    /**
     * ChannelModelMapper throws Resources.NotFoundException when ContentEntry.fromChannel returns
     * null, which surfaces as an error on the Flowable.
     */
    fun getChannel(channelId: String): Flowable<ContentEntry> {
        return sonicClient.getChannel(channelId)
            .map(ChannelModelMapper)
            .applyObservableSchedulers()
    }

    /**
     * This gives callers an IllegalStateException with a clear message instead of the lateinit
     * access error.
     */
    fun requireSonicClient(): ClientInfo {
        return when (::sonicClient.isInitialized) {
            true -> sonicClient
            false -> throw IllegalStateException("Luna SDK must be initialised first.")
        }
    }

    /**
     * This passes true for filtering positionally, where getMenuCollection passes false by name.
     */
    fun getCollection(collectionId: String): Flowable<SCollection> {

        val withFiltering = true

        return sonicClient.getCollection(
            collectionId,
            withFiltering
        )
            .applyObservableSchedulers()
    }

    /**
     * Null values in filters are passed to the client as they are.
     */
    fun getFilteredCollection(collectionId: String, filters: Map<String, String?>): Flowable<SCollection> =
        sonicClient.getFilteredCollection(
            collectionId,
            filters
        )
            .applyObservableSchedulers()

    /**
     * pageSize goes straight to the client with no check here.
     */
    fun getRelatedVideos(videoId: String, pageSize: Int): Single<List<SVideo>> {
        return sonicClient.getRelatedVideos(
            videoId,
            pageSize
        )
            .applySingleSchedulers()
    }

    /**
     * The error-mapping transformer is created fresh from its factory each time a stream is
     * wrapped.
     */
    private fun <T : Any> getSchedulerTransformer(): LunaErrorMapperTransformer<T> =
        sonicRepositoryTransformers.lunaErrorMapperTransformerFactory.create()

    companion object {

        // Used by getAudioTrackLanguage to map a missing language to an empty string, never null.
        object AudioTrackLanguageMapper : (SUserPlayerAttributes) -> String {
            override fun invoke(attributes: SUserPlayerAttributes): String =
                attributes.audioTrackLanguage ?: ""
        }

        object ClientTranslationTagMapper : (SUser) -> String {
            override fun invoke(sUser: SUser): String =
                sUser.clientTranslationLanguageTags?.firstOrNull() ?: ""
        }

        // error throws IllegalStateException("Page is null") when the route has no data.
        object RouteToPageMapper : (SRoute) -> SPage {
            override fun invoke(route: SRoute): SPage {
                val pageData = route.data
                return pageData ?: error("Page is null")
            }
        }

        object ChannelModelMapper : (SChannel) -> ContentEntry {
            override fun invoke(channel: SChannel): ContentEntry {
                return ContentEntry.fromChannel(channel) ?: throw Resources.NotFoundException()
            }
        }

        // A null language list becomes an empty list, so getLanguages succeeds with no entries
        // instead of failing.
        object UserLanguagesMapper : (SUser) -> List<String> {
            override fun invoke(sUser: SUser): List<String> {
                return sUser.languages ?: emptyList()
            }
        }
    }
}
