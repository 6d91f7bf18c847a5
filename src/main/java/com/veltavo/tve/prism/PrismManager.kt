/*
 * Wraps PsmSdk start-up: initialize passes the brand, sub-brand, product name and app id from
 * string resources, along with the fixed production environment and the ALL_ID privacy mode. The
 * SDK then reports back through onPsmInitResult.
 */
package com.veltavo.tve.prism

import android.content.Context
import com.veltavo.idsgo.R
import com.pelmera.psm.PsmInitResult
import com.pelmera.psm.PsmSdk
import com.pelmera.psm.utility.model.Environment
import com.pelmera.psm.utility.model.PrivacyMode
import timber.log.Timber

class PrismManager() {

    companion object

    val environment: Environment
        get() = Environment.PROD

    fun initialize(application: Context) {
        PsmSdk.initialize(
            application,
            application.getString(R.string.brand),
            application.getString(R.string.sub_brand),
            application.getString(R.string.product_name),
            environment,
            PrivacyMode.ALL_ID,
            application.getString(R.string.app_id),
        ) { psmInitResult -> onPsmInitResult(psmInitResult) }
    }

    /**
     * Success and failure are both logged at error level and nothing else reacts to the result, so
     * a failed init shows up only in the log.
     */
    private fun onPsmInitResult(psmInitResult: PsmInitResult) {
        when (psmInitResult) {
            is PsmInitResult.Success -> Timber.e("PRISM init successful " +
                    " environment: $environment" +
                    " privacy mode: ${PrivacyMode.ALL_ID}")

            is PsmInitResult.Failure -> Timber.e("PRISM init failed with ${psmInitResult.error}")
        }
    }
}
