package com.veltavo.sonicclient

import androidx.test.espresso.IdlingRegistry
import com.veltavo.sonicclient.rx.RxCallAdapterFactory
import com.github.jasminb.jsonapi.DeserializationFeature
import com.github.jasminb.jsonapi.ResourceConverter
import com.github.jasminb.jsonapi.retrofit.JSONAPIConverterFactory
import com.jakewharton.espresso.OkHttp3IdlingResource
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Sonic client base with configuration for [Retrofit].
 */
abstract class SonicClientBase(
  internal val sonicLog: SonicLog,
  val baseUrl: String,
  val cacheDir: String?,
  val isDebug: Boolean
) {
  /**
   * An array of classes that will be supported by the [JSONAPIConverterFactory], Retrofit JSON-API converter.
   */
  internal abstract val modelClasses: Array<Class<*>>

  /**
   * The list of interceptors that will be invoked during a network request.
   */
  internal abstract val interceptors: List<Interceptor>

  /**
   * Returns an [OkHttpClient] for use by this client.
   */
  internal val client: OkHttpClient by lazy {
    // Each of the three builder calls here takes 15 seconds, applied once when the client is first
    // used.
    val builder = OkHttpClient()
      .newBuilder()
      .connectTimeout(15, TimeUnit.SECONDS)
      .readTimeout(15, TimeUnit.SECONDS)
      .writeTimeout(15, TimeUnit.SECONDS)
    // Body-level logging prints full request and response bodies, so it is added only in debug
    // builds.
    if (isDebug) {
      builder.addNetworkInterceptor(
        HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.BODY) }
      )
    }
    // Without a cache directory the client has no HTTP cache; with one, the limit is 100 * 1024 *
    // 1024 = 104857600 bytes.
    cacheDir?.let {
      builder.cache(Cache(File(it), 100L * 1024 * 1024))
    }
    // Interceptors run in list order, after the debug logging interceptor when one is added.
    interceptors.forEach {
      builder.addInterceptor(it)
    }
    // Registration happens once per instance, on first access of the lazy client, so Espresso
    // tests wait while its requests are in flight.
    builder.build().also {
      // Registers the client as an Espresso idling resource.
      val idlingResource = OkHttp3IdlingResource.create("sonic_client_idling_resources", it)
      IdlingRegistry.getInstance().register(idlingResource)
    }
  }

  /**
   * Returns a [Retrofit] instance for use by this client.
   */
  internal val retrofit: Retrofit by lazy {
    // Converter order matters: Retrofit asks the JSON-API converter first and falls back to Gson
    // for types it does not handle. Gson keeps whole numbers of untyped values (the playback's
    // ssaiInfo) whole, as the SSAI timeline parser reads them.
    Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(client)
      .addCallAdapterFactory(RxCallAdapterFactory.create())
      .addConverterFactory(createJsonApiConverter())
      .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()))
      .build()
  }

  /**
   * Creates and returns a [JSONAPIConverterFactory] (Retrofit JSON API converter) instance
   * to convert JSONAPI models found in [modelClasses].
   */
  private fun createJsonApiConverter(): JSONAPIConverterFactory {
    val mapper = JsonMapperProvider.createObjectMapper()
    val converter = ResourceConverter(mapper, *modelClasses)
    // These two features let documents with unregistered included or relationship types parse
    // instead of failing.
    converter.enableDeserializationOption(DeserializationFeature.ALLOW_UNKNOWN_INCLUSIONS)
    converter.enableDeserializationOption(DeserializationFeature.ALLOW_UNKNOWN_TYPE_IN_RELATIONSHIP)
    return JSONAPIConverterFactory(converter)
  }

  /**
   * Empty companion, kept so extensions can be declared on it.
   */
  companion object
}
