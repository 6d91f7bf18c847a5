/*
 * Fetches a brand's realms from the backend and reduces them to one SRealm. The retrofit instance
 * exposed by the base class backs a lazily created SonicAPI. Request errors go to ErrorReporter
 * before the response is mapped.
 */
package com.veltavo.sonicclient

import com.veltavo.sonicclient.apis.SonicAPI
import com.veltavo.sonicclient.handlers.ErrorReporter
import com.veltavo.sonicclient.model.SRealm
import com.github.jasminb.jsonapi.JSONAPIDocument
import io.reactivex.Single
import okhttp3.Interceptor

class SonicClient(isDebug: Boolean, baseUrl: String, cacheDir: String) :
    SonicClientBase(DefaultSonicLog, baseUrl, cacheDir, isDebug) {
    override val modelClasses: Array<Class<*>> = arrayOf(SRealm::class.java)
    override val interceptors: List<Interceptor> = emptyList()

    private val errorReporter = ErrorReporter(sonicLog)

    /**
     * Created on first use, not while the client is being constructed.
     */
    private val api: SonicAPI by lazy { retrofit.create(SonicAPI::class.java) }

    private fun logError(e: Throwable) {
        errorReporter.report(e)
    }

    /**
     * A null document payload becomes an empty list, which pickRealm turns into a default SRealm.
     */
    private fun mapRealm(result: JSONAPIDocument<List<SRealm>>): SRealm = pickRealm(result.get().orEmpty())

    // Prefers the recommended realm, then the first one, then an empty realm
    fun pickRealm(realms: List<SRealm>): SRealm =
        realms.firstOrNull { it.recommended } ?: realms.firstOrNull() ?: SRealm()

    fun getRealm(brand: String): Single<SRealm> = api.getRealm(brand)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnError { logError(it) }
        .map { mapRealm(it) }

    companion object {

        /**
         * Debug builds always talk to the test host, release builds to the production host, unless
         * the system property [BASE_URL_PROPERTY] names another host.
         */
        const val BASE_URL_PROPERTY = "sonic.realms.url"

        fun create(isDebug: Boolean, cacheDir: String): SonicClient = SonicClient(
            isDebug = isDebug,
            baseUrl = System.getProperty(BASE_URL_PROPERTY) ?: if (isDebug) {
                "https://global-test.api.example"
            } else {
                "https://global-prod.api.example"
            },
            cacheDir = cacheDir
        )
    }
}
