/*
 * Shows the Arkose layout, then finds the LunaArkoseFragment in it by tag and hands it the public
 * key and client ID from the launch intent. The key is required. The client ID may be null.
 */
package com.veltavo.luna.presentation.arkose

import android.os.Bundle
import com.veltavo.luna.LayoutResources
import com.veltavo.luna.ValidationMessages
import com.veltavo.luna.presentation.BaseLunaActivity
import timber.log.Timber

class LunaArkoseActivity : BaseLunaActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutResources.arkose)
        // Must follow setContentView, because the fragment it looks up comes from that layout.
        initFragment()
    }

    fun initFragment() {
        // When the extra is missing, this logs and then throws IllegalArgumentException.
        val publicKey = requireNotNull(intent?.getStringExtra("extra_public_key")) {
            Timber.e("Arkose key is null. Please use LunaArkoseActivity.newIntent to create the Arkose intent.")
        }
        (supportFragmentManager.findFragmentByTag(getString(ValidationMessages.ARKOSE_FRAGMENT_TAG)) as LunaArkoseFragment)
            .run {
                setPublicKey(publicKey)
                this.setClientId(intent?.getStringExtra("extra_client_id"))
            }
    }
}
