/*
 * Builds one Retrofit instance. Each request passes through UserAgentInterceptor, bodies are
 * converted as JSON with kotlinx.serialization, and service methods can return RxJava 2 types.
 */
package com.veltavo.adtech.common.network

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiClient(baseUrl: String, userAgent: String?) {
    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(UserAgentInterceptor(userAgent))
        .build()

    private val mediaType: MediaType = "application/json".toMediaType()
    private val json: Json = Json {
        // Null properties are written as explicit JSON nulls when encoding.
        explicitNulls = true
        // Response keys that the models don't declare are skipped instead of failing decoding.
        ignoreUnknownKeys = true
    }

    val retrofit: Retrofit = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(json.asConverterFactory(mediaType))
        .client(client)
        .baseUrl(baseUrl)
        .build()
}
