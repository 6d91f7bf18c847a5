/*
 * Builds Retrofit instances that share one OkHttpClient and a kotlinx.serialization JSON
 * converter. newRetrofitBuilder lets callers add settings before choosing a base URL, while
 * buildRetrofit sets the URL and builds at once.
 */
package com.pelmera.psm.utility.api

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class RetrofitRepository(val json: Json, val okHttpClient: OkHttpClient) {

    fun newRetrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
    }

    fun buildRetrofit(url: String): Retrofit {
        return newRetrofitBuilder().baseUrl(url).build()
    }
}
