/*
 * Configures a Retrofit client for the LabsAPI with no JSON-API model classes, no HTTP cache and a
 * single header interceptor, and builds it only through the create factory.
 */
package com.veltavo.sonicclient

import com.veltavo.sonicclient.apis.LabsAPI
import com.veltavo.sonicclient.handlers.TokenHolder
import com.veltavo.sonicclient.headers.FeatureConfig
import com.veltavo.sonicclient.interceptors.HeadersInterceptor
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.Interceptor

@Instrumented
class LabsSonicClient private constructor(
  isDebug: Boolean,
  baseUrl: String,
  private val tokenHandler: TokenHolder,
  private val params: ClientInfo.Builder
) : SonicClientBase(DefaultSonicLog, baseUrl, null, isDebug) {

  override val modelClasses: Array<Class<*>> = arrayOf()


  /**
   * Must stay declared above interceptors, whose initializer reads it, because property
   * initializers run in order.
   */
  private val headers: FeatureConfig = FeatureConfig()


  override val interceptors: List<Interceptor> =
    listOf(HeadersInterceptor(params, headers, tokenHandler, sonicLog))



  private val gson = Gson()

  /**
   * The first access builds retrofit and, through it, the OkHttp client with its interceptors.
   */
  val labsApi: LabsAPI by lazy { retrofit.create(LabsAPI::class.java) }

  companion object {
    fun create(isDebug:Boolean, baseUrl:String, tokenHolder:TokenHolder, sonicClientSupplier:ClientInfo.Builder) = LabsSonicClient(isDebug, baseUrl, tokenHolder, sonicClientSupplier)
  }
}
