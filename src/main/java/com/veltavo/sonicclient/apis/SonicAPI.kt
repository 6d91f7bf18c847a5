/*
 * Declares the Sonic endpoints for Retrofit. Each method maps to one HTTP call on a path relative
 * to the client's base URL, and JSON:API responses are typed as JSONAPIDocument so that ClientInfo
 * can unwrap them. Favorite changes and progress reports return Completable or a raw ResponseBody,
 * and the two playback calls return plain response objects. Because the methods return RxJava
 * types, each call runs only when its stream is subscribed.
 */
package com.veltavo.sonicclient.apis

import com.github.jasminb.jsonapi.JSONAPIDocument
import com.veltavo.sonicclient.model.SChannel
import com.veltavo.sonicclient.model.SChannelPlaybackInfo
import com.veltavo.sonicclient.model.SChannelPlaybackResponseV3
import com.veltavo.sonicclient.model.SCollection
import com.veltavo.sonicclient.model.SConfig
import com.veltavo.sonicclient.model.SLink
import com.veltavo.sonicclient.model.SPage
import com.veltavo.sonicclient.model.SPartnerAttributes
import com.veltavo.sonicclient.model.SProfile
import com.veltavo.sonicclient.model.SRealm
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
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The Sonic content API (JSON:API documents).
 */
interface SonicAPI {

    /**
     * brand is sent as filter[brand]; the response is a list of realms.
     */
    @GET("realms")
    fun getRealm(@Query("filter[brand]") brand: String): Single<JSONAPIDocument<List<SRealm>>>

    /**
     * The realm name chooses which realm the anonymous token is issued for.
     */
    @GET("token")
    fun getToken(@Query("realm") realm: String): Single<JSONAPIDocument<SToken>>

    @GET("cms/configs")
    fun getConfig(): Single<JSONAPIDocument<SConfig>>

    @GET("cms/configs/{alias}")
    fun getConfigByAlias(@Path("alias") alias: String): Single<JSONAPIDocument<SConfig>>

    @GET("cms/pages/{alias}")
    fun getPageByAlias(@Path("alias") alias: String): Single<JSONAPIDocument<SPage>>

    /**
     * encoded = true keeps the slashes in url unescaped, so a route with several segments, such as
     * shows/abc, becomes part of the path; the caller must strip any leading slash.
     */
    @GET("cms/routes/{url}")
    fun getRoute(
        @Path(value = "url", encoded = true) url: String,
        @QueryMap filters: Map<String, String>
    ): Single<JSONAPIDocument<SRoute>>

    @GET("cms/links/{alias}")
    fun getLink(@Path("alias") alias: String): Single<JSONAPIDocument<SLink>>

    /**
     * Returned as a Flowable, unlike most lookups. filters supplies every query parameter,
     * including include and decorators.
     */
    @GET("cms/collections/{id}")
    fun getCollection(
        @Path("id") collectionId: String,
        @QueryMap filters: Map<String, String>
    ): Flowable<JSONAPIDocument<SCollection>>

    @GET("content/shows/{id}")
    fun getShow(@Path("id") showId: String): Single<JSONAPIDocument<SShow>>

    @GET("content/videos/{id}")
    fun getVideo(@Path("id") videoId: String): Flowable<JSONAPIDocument<SVideo>>

    /**
     * Every query parameter comes from the map, for example filter[show.alternateId] or query; the
     * response is typed as a list even when only one video matches.
     */
    @GET("content/videos")
    fun getVideos(@QueryMap filters: Map<String, String>): Flowable<JSONAPIDocument<List<SVideo>>>

    /**
     * pageSize is sent as page[size].
     */
    @GET("content/videos/{id}/related")
    fun getRelatedVideos(
        @Path("id") videoId: String,
        @Query("page[size]") pageSize: Int
    ): Single<JSONAPIDocument<List<SVideo>>>

    @GET("content/channels/{id}")
    fun getChannel(@Path("id") channelId: String): Flowable<JSONAPIDocument<SChannel>>

    @GET("users/me")
    fun getMe(): Flowable<JSONAPIDocument<SUser>>

    /**
     * POST to the profiles collection with a JSON:API body.
     */
    @POST("users/me/profiles")
    fun updateProfile(@Body profile: JSONAPIDocument<SProfile>): Single<JSONAPIDocument<SProfile>>

    @GET("users/me/playerAttributes")
    fun getUserPlayerAttributes(): Flowable<JSONAPIDocument<SUserPlayerAttributes>>

    /**
     * PATCH with a JSON:API body; the updated attributes come back in the response.
     */
    @PATCH("users/me/playerAttributes")
    fun updateUserPlayerAttributes(
        @Body attributes: JSONAPIDocument<SUserPlayerAttributes>
    ): Flowable<JSONAPIDocument<SUserPlayerAttributes>>

    /**
     * namespace selects one attribute set under playerAttributes, both for reading here and for
     * the PATCH below.
     */
    @GET("users/me/playerAttributes/{namespace}")
    fun getUserPlayerAttributesV2(@Path("namespace") namespace: String): Flowable<JSONAPIDocument<SUserPlayerAttributesV2>>

    @PATCH("users/me/playerAttributes/{namespace}")
    fun updateUserPlayerAttributesV2(
        @Path("namespace") namespace: String,
        @Body attributes: JSONAPIDocument<SUserPlayerAttributesV2Update>
    ): Flowable<JSONAPIDocument<SUserPlayerAttributesV2>>

    /**
     * Answers with a list of partner attribute resources for the current user.
     */
    @GET("users/me/partnerAttributes")
    fun getPartnerAttributes(): Flowable<JSONAPIDocument<List<SPartnerAttributes>>>

    @GET("users/me/entitlements/summary")
    fun getEntitlementsSummary(): Single<JSONAPIDocument<SUserEntitlementsSummary>>

    /**
     * PUT adds and DELETE removes the favorite at the same type/id path; neither response has a
     * body to parse.
     */
    @PUT("users/me/favorites/{type}/{id}")
    fun addFavorite(@Path("type") type: String, @Path("id") id: String): Completable

    @DELETE("users/me/favorites/{type}/{id}")
    fun removeFavorite(@Path("type") type: String, @Path("id") id: String): Completable

    @DELETE
    fun deleteFavorite(@Url deleteUrl: String): Completable

    /**
     * The Boolean query value is sent as true or false, and the body is returned raw.
     */
    @POST("playback/channelReport/{id}")
    fun reportChannelStart(
        @Path("id") channelId: String,
        @Query("isFirstReport") isFirstReport: Boolean
    ): Single<ResponseBody>

    /**
     * positionMs goes out as the position query parameter.
     */
    @POST("playback/report/video/{id}")
    fun reportMediaProgress(
        @Path("id") mediaId: String,
        @Query("position") positionMs: Long,
        @Query("isFirstReport") isFirstReport: Boolean
    ): Single<ResponseBody>

    /**
     * The request object is sent as the body, and the response is declared without a
     * JSONAPIDocument wrapper.
     */
    @POST("playback/v3/channelPlaybackInfo")
    fun fetchChannelPlayback(@Body request: SChannelPlaybackInfo): Flowable<SChannelPlaybackResponseV3>

    @POST("playback/v3/videoPlaybackInfo")
    fun fetchVideoPlayback(@Body request: SVideoPlaybackInfo): Flowable<SVideoPlaybackResponseV3>
}
