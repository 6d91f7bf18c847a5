/*
 * Builds a PAL component through GooglePalFactory under Robolectric, with storage consent granted
 * and user tracking set per test, and asks its nonce provider for nonces. The component's scope
 * runs on Dispatchers.Main. So generate issues each request on an IO thread while the test thread
 * keeps draining the main looper, until the answer arrives or 5 s pass.
 */
package com.veltavo.adtech.googlepal

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.veltavo.adtech.core.services.PreferencesProvider
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The PAL nonce job: the component GooglePalFactory builds asks the PAL loader for a nonce manager
 * with the user's stored PPID and hands out its nonce; without tracking consent it makes none.
 */
@RunWith(RobolectricTestRunner::class)
class GooglePalNonceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A private preferences file; the tests expect it to hold exactly one value, which they take
     * as the PPID.
     */
    private val prefs = object : PreferencesProvider {
        override val preferences: SharedPreferences = context.getSharedPreferences("pal-test", Context.MODE_PRIVATE)
    }

    /**
     * Only trackUser changes between tests; storage consent is always granted and consent is not
     * required.
     */
    private fun component(trackUser: Boolean) = GooglePalFactory.create(
        context,
        MutableStateFlow(GooglePalConsentSettings(allowStorage = true)),
        MutableStateFlow(trackUser),
        GooglePalConfig(isAndroidTv = false, isIconSupported = true, requireConsent = false, googlePalTelemetry = null),
        prefs,
        null,
        CoroutineScope(SupervisorJob() + Dispatchers.Main),
    )

    /** Runs the nonce request off the main thread and lets the main looper work until it answers. */
    private fun generate(component: GooglePalComponent): Result<GooglePalNonce?> {
        var result: Result<GooglePalNonce?>? = null
        // runCatching carries a thrown error back as a failed Result, and getOrThrow in the test
        // rethrows it.
        CoroutineScope(Dispatchers.IO).launch { result = runCatching { component.nonceProvider.generateNonce() } }
        val deadline = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < deadline) {
            // Runs tasks queued on the main looper, so that work posted to Dispatchers.Main can go
            // ahead while this thread waits.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // On timeout result is still null, and !! throws.
        return result!!
    }

    @Test
    fun nonceIsMadeForEachRequestWithTheStoredPpid() {
        val pal = component(trackUser = true)

        generate(pal).getOrThrow()!!
        // single() fails unless the first request left exactly one stored value.
        val ppid = prefs.preferences.all.values.single()
        val second = generate(pal).getOrThrow()!!

        // The second request reuses the stored PPID rather than adding or replacing one.
        assertEquals(ppid, prefs.preferences.all.values.single())
        // The provider is expected to keep the manager of its latest request, so that manager
        // holds the second nonce.
        assertEquals(second, pal.nonceProvider.currentNonceManager?.nonceValue)
    }

    @Test
    fun noNonceWithoutTrackingConsent() {
        val pal = component(trackUser = false)

        assertNull(generate(pal).getOrThrow())
        // Without tracking consent no manager is created at all, not only no nonce.
        assertNull(pal.nonceProvider.currentNonceManager)
    }
}
