/*
 * Checks toOmidVerification: from a verification's scripts it takes the one labelled "omid" whose
 * flag is true, and it gives null when that script's flag is false.
 */
package com.veltavo.adtech.adsparx

import com.ralranex.gmss.models.AdSparxAdVerification
import com.ralranex.gmss.models.AdSparxAdVerification.JavaScriptResource
import com.veltavo.adtech.adsparx.services.AdSparxMapper.toOmidVerification
import com.veltavo.adtech.core.models.ads.Ad2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** An AdSparx ad's verification is measured only through an omid script the player may skip. */
class AdSparxOmidVerificationTest {
    /**
     * Fixed params and vendor; the expected OmidVerification takes them in the order vendor, URL,
     * params.
     */
    private fun verification(vararg scripts: JavaScriptResource) =
        AdSparxAdVerification(scripts.toList(), "params", "vendor.example")

    @Test
    fun onlyAnOmidScriptMarkedBrowserOptionalIsTaken() {
        val mapped = verification(
            JavaScriptResource("https://cdn.example/other.js", "other", true),
            JavaScriptResource("https://cdn.example/omid.js", "omid", true),
        ).toOmidVerification()
        // The "other" script comes first and carries the same true flag, yet it is skipped; only
        // the omid label selects a script.
        assertEquals(Ad2.OmidVerification("vendor.example", "https://cdn.example/omid.js", "params"), mapped)
        assertNull(verification(JavaScriptResource("https://cdn.example/omid.js", "omid", false)).toOmidVerification())
    }
}
