package com.veltavo.tve.domain.usecases

import android.content.Context
import com.veltavo.ecl.ECL
import io.reactivex.Single

/**
 * The ECL sign-in library, off the main thread: bootstrap with this app's identity and the auth
 * hosts, then the anonymous, legacy (old app) and Amazon SSO sign-ins. The hosts are read from
 * settings (system properties) that tests and the start command point at the local server.
 */
class EclAuthUseCase {

    /** "NoError" when the library is ready, else the name of the bootstrap error. */
    fun bootstrapAsync(context: Context, realm: String): Single<String> = Single.fromCallable {
        val configuration = ECL.Configuration().apply {
            this.context = context.applicationContext
            brandID = "go"
            clientID = "YOUR_CLIENT_ID"
            clientName = "ids"
            appVersion = "3.58.0"
            sonicURL = System.getProperty("idsgo.backend.url") ?: "https://backend.example"
            gauthURL = System.getProperty("idsgo.gauth.url") ?: "https://gauth.service.example"
            loginURL = System.getProperty("idsgo.login.url") ?: "https://login.service.example"
            this.realm = realm
        }
        ECL.bootstrap(configuration)?.name ?: "NoError"
    }

    fun authenticateAnonymousAsync(cookie: String): Single<ECL.Result<Any>> =
        Single.fromCallable { result(ECL.authenticate(ECL.Flow.anonymous, cookie)) }

    fun authenticateLegacyAsync(cookie: String, deviceId: String?, isTelevision: Boolean): Single<ECL.Result<Any>> =
        Single.fromCallable {
            result(ECL.authenticate(if (isTelevision) ECL.Flow.legacy else ECL.Flow.legacy_mobile, cookie, deviceId))
        }

    fun authenticateSsoAsync(cookie: String?): Single<ECL.Result<Any>> =
        Single.fromCallable { result(ECL.authenticate(ECL.Flow.sso, cookie)) }

    /** True on devices that offer Amazon single sign-on (Fire OS). */
    fun isSsoDevice(): Boolean = (ECL.device().success as? ECL.Device)?.sso == true

    @Suppress("UNCHECKED_CAST")
    private fun result(result: ECL.Result<*>): ECL.Result<Any> = result as ECL.Result<Any>
}
