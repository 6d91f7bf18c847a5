package com.veltavo.tve.prism

import android.content.Context
import com.veltavo.idsgo.R
import com.pelmera.psm.PsmInitResult as b
import com.pelmera.psm.PsmSdk as c
import com.pelmera.psm.utility.model.Environment as p
import com.pelmera.psm.utility.model.PrivacyMode as t
import timber.log.Timber

class PrismManager() {

    companion object

    /**
     * Always the production environment; there is no switch for other builds.
     */
    val environment: p
        get() = p.PROD

    /**
     * Starts the SDK with brand, sub-brand, product and app id taken from string resources; the
     * result arrives asynchronously in the callback.
     */
    fun initialize(application: Context) {
        c.initialize(
            application,
            application.getString(R.string.brand),
            application.getString(R.string.sub_brand),
            application.getString(R.string.product_name),
            environment,
            t.ALL_ID,
            application.getString(R.string.app_id),
        ) { psmInitResult -> onPsmInitResult(psmInitResult) }
    }

    private fun onPsmInitResult(psmInitResult: b) {
        // Both outcomes are logged at error level, success included, so they show up in filtered
        // logs.
        when (psmInitResult) {
            is b.Success -> Timber.e("PRISM init successful " +
                    " environment: $environment" +
                    " privacy mode: ${t.ALL_ID}")

            is b.Failure -> Timber.e("PRISM init failed with ${psmInitResult.error}")
        }
    }
}
