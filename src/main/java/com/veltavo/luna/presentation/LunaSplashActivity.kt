/*
 * Shows the splash layout after BaseLunaActivity's own onCreate has run, and can be subclassed
 * because the class is open.
 */
package com.veltavo.luna.presentation

import android.os.Bundle
import com.veltavo.luna.R

open class LunaSplashActivity : BaseLunaActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }
}
