/*
 * Shows a language-changed dialog that cannot be cancelled as soon as the activity is created.
 * When the result arrives in onActivityResult, the dispatcher receives a lambda that asks the view
 * model to restart the application. Both calls use request code 1, which ties the dialog shown
 * here to the result handled here, so the two must change together.
 */
package com.veltavo.luna.presentation

import android.content.Intent
import android.os.Bundle
import com.veltavo.luna.R
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.presentation.dialog.DialogLauncher
import com.veltavo.luna.presentation.dialog.DialogResultDispatcher
import com.veltavo.luna.presentation.viewmodel.ApplicationRestartViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LanguageChangedDialogActivity : BaseLunaActivity(), AppKoinComponent {

    private val viewModel: ApplicationRestartViewModel by viewModel()

    private val dialog: DialogLauncher by inject()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val dispatcher = DialogResultDispatcher
        dispatcher.dispatchResult(1, requestCode, resultCode, data, {
            viewModel.restartApplication()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog.show(
            DialogLauncher.DialogHost.ActivityHost(this),
            1,
            R.string.language_changed_title,
            R.string.language_changed_message,
            R.string.language_changed_button,
            isCancelable = false
        )
    }
}
