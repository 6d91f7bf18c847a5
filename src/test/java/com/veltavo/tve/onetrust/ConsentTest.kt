/*
 * Writes consent choices into the consent SDK's shared preferences before the app starts, then
 * launches the app against a server whose default config turns OneTrust on. Two readers of those
 * choices are then checked against them: the consents event the events endpoint received, and the
 * category statuses that OneTrustConsents emits. The preferences are committed first because the
 * app reads them once it starts.
 */
package com.veltavo.tve.onetrust

import android.content.Context
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.veltavo.tve.ListJobs
import com.veltavo.tve.AppStart
import com.veltavo.tve.StandIn
import com.veltavo.tve.StandIn.defaultConfig
import com.veltavo.tve.StandIn.events
import com.veltavo.tve.StandIn.objects
import com.veltavo.tve.TveApplication
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.ConsentGroup
import com.veltavo.tve.onetrust.consents.ConsentStatus
import com.veltavo.tve.onetrust.consents.OneTrustConsents
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Consent: with OneTrust on in the config, the app starts the consent SDK (the OneTrust stand-in) and
 * reads the choices stored in it: those are the statuses the consent manager hands the ad session
 * and the consents event the events endpoint gets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TveApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class ConsentTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aDeclinedAdvertisingConsentIsWhatTheTrackersRead() {
        // The user gave the measurement consent and declined the advertising one.
        RuntimeEnvironment.getApplication()
            .getSharedPreferences(OTPublishersHeadlessSDK.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
            .putInt(OTPublishersHeadlessSDK.CONSENT_KEY_PREFIX + ConsentGroup.MEASUREMENT_AND_PERFORMANCE.groupId, 1)
            .putInt(OTPublishersHeadlessSDK.CONSENT_KEY_PREFIX + ConsentGroup.ADVERTISING.groupId, 0)
            .commit()
        // The preferences above must be in place before this launch; a launch intent without a
        // deep link takes the plain start, followed until it has been quiet for 3 s.
        AppStart.follow(AppStart.launchIntent(null), quietMs = 3_000)

        // Waits, for up to 30 s, until any batch holds an event of type consents.
        val batches = StandIn.eventBatches(server.base) { events -> events.any { it.optString("type") == "consents" } }
        val consents = batches.events().first { it.optString("type") == "consents" }.getJSONObject("payload")
        assertEquals("set", consents.getString("action"))
        // Each category id maps to its granted flag: the group stored as 1 must come back true and
        // the group stored as 0 false. Comparing maps ignores the order of the entries, and a
        // repeated category would keep only its last value.
        assertEquals(
            mapOf("C0002" to true, "C0004" to false),
            consents.getJSONArray("consents").objects().associate { it.getString("category") to it.getBoolean("granted") },
        )
        // blockingFirst holds the test thread until the stream emits once; comparing lists makes
        // the order count, measurement before advertising.
        assertEquals(
            listOf(
                CategoryConsentStatus(ConsentGroup.MEASUREMENT_AND_PERFORMANCE, ConsentStatus.GIVEN),
                CategoryConsentStatus(ConsentGroup.ADVERTISING, ConsentStatus.NOT_GIVEN),
            ),
            GlobalContext.get().get<OneTrustConsents>().getCategoryConsentStatuses().blockingFirst(),
        )
    }

    companion object {
        @ClassRule
        @JvmField
        val server = ListJobs.Server("consent") {
            // Edits the default config, which the server answers for any alias, before the server
            // serves it; put replaces any oneTrust feature the catalogue already had.
            defaultConfig().getJSONObject("features").put("oneTrust", JSONObject().put("enabled", true)
                .put("payload", JSONObject().put("storageLocation", "cdn.stand-in").put("domainId", "stand-in-domain")))
        }
    }
}
