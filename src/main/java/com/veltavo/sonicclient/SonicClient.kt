package com.veltavo.sonicclient

import com.veltavo.sonicclient.apis.SonicAPI
import com.veltavo.sonicclient.handlers.ErrorReporter
import com.veltavo.sonicclient.model.SRealm
import com.github.jasminb.jsonapi.JSONAPIDocument
import io.reactivex.c0
import okhttp3.Interceptor

class SonicClient(isDebug: Boolean, baseUrl: String, cacheDir: String) :
    SonicClientBase(SonicClientDefaults, baseUrl, cacheDir, isDebug) {
    private val modelClasses: Array<Class<*>> = arrayOf(SRealm::class.java)
    private val interceptors: List<Interceptor> = emptyList()

    override fun getModelClasses(): Array<Class<*>> = modelClasses
    override fun getInterceptors(): List<Interceptor> = interceptors

    private val errorReporter = ErrorReporter(sonicLog)

    /**
     * Created on first use, so retrofit is not touched while the client is being constructed.
     */
    private val api: SonicAPI by lazy { retrofit.create(SonicAPI::class.java) }

    private fun logError(e: Throwable) {
        errorReporter.report(e)
    }

    /**
     * An empty realm list yields an empty SRealm rather than an error.
     */
    private fun mapRealm(result: JSONAPIDocument<List<SRealm>>): SRealm = pickRealm(result.get())

    // Prefers the recommended realm, then the first one, then an empty realm
    fun pickRealm(realms: List<SRealm>): SRealm =
        realms.firstOrNull { it.recommended } ?: realms.firstOrNull() ?: SRealm()

    /**
     * Errors are logged here and still passed on to the subscriber, and the request runs on the io
     * scheduler.
     */
    fun fetchRealm(brand: String): c0<SRealm> = api.getRealm(brand)
        .J(io.reactivex.schedulers.a.c())
        .j { logError(it) }
        .A { mapRealm(it) }

    companion object {

        /**
         * Debug builds always talk to the test host, release builds to the production host.
         */
        fun create(isDebug: Boolean, cacheDir: String): SonicClient = SonicClient(
            isDebug = isDebug,
            baseUrl = if (isDebug) {
                "https://global-test.api.example"
            } else {
                "https://global-prod.api.example"
            },
            cacheDir = cacheDir
        )
    }
}
