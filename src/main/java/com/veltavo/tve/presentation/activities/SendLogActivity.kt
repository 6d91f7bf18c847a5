package com.veltavo.tve.presentation.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.idsgo.R

/**
 * Shown by the crash handler in a new process: tells the user the app stopped, with the crash
 * message, and closes on OK.
 */
class SendLogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this))
        AlertDialog.Builder(this)
            .setTitle(R.string.error_technical_issue)
            .setMessage(intent.getStringExtra("exception") ?: getString(R.string.error_generic_message))
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }
}
