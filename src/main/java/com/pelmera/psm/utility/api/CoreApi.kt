/*
 * Retrofit endpoints of the PSM host; both relative paths resolve against the base URL given to
 * buildRetrofit. Non-2xx replies come back as a Response with isSuccessful false.
 */
package com.pelmera.psm.utility.api

import com.pelmera.psm.utility.model.ConfigData
import com.pelmera.psm.utility.model.NatGeoLocation
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface CoreApi {
    /**
     * The API key is sent as a query parameter.
     */
    @GET("location")
    suspend fun getLocation(@Query("apiKey") apiKey: String): Response<NatGeoLocation>

    @GET("config")
    suspend fun getConfig(
        @Query("brand") brand: String,
        @Query("subBrand") subBrand: String,
        @Query("product") product: String,
    ): Response<ConfigData>
}
