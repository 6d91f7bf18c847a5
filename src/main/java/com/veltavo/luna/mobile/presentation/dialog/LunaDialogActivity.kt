/*
 * Shows a LunaDialogFragment built from the inherited resource ids and closes the activity once
 * the user picks any button or cancels. Each override runs the superclass handling first, then
 * calls finish().
 */
package com.veltavo.luna.mobile.presentation.dialog

import android.os.Bundle
import com.veltavo.luna.presentation.dialog.DialogActivity

internal class LunaDialogActivity : DialogActivity() {
    override fun onPositiveButton() {
        super.onPositiveButton()
        finish()
    }

    override fun onNegativeButton() {
        super.onNegativeButton()
        finish()
    }

    override fun onNeutralButton() {
        super.onNeutralButton()
        finish()
    }

    override fun onCanceled() {
        super.onCanceled()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state means the activity is being recreated, and the fragment manager restores the
        // dialog already shown, so showing another would stack a duplicate.
        if (savedInstanceState != null) return

        val dialog = LunaDialogFragment.newInstance(
            titleResId,
            messageResId,
            positiveButtonResId,
            negativeButtonResId,
            neutralButtonResId,
            isCancelable,
        )

        dialog.show(supportFragmentManager, LunaDialogFragment::class.java.name)
    }
}
