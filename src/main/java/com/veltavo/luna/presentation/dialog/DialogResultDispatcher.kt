package com.veltavo.luna.presentation.dialog

import android.app.Activity
import android.content.Intent

/**
 * A helper class that assists with routing dialog results back to the calling component.
 * The [DialogResultDispatcher.dispatchResult] method allows you to use a single onActivityResult method
 * which can be routed to multiple responsibilities based on dialog requestCode and callbacks.
 *
 * Launch the dialog using [DialogLauncher].
 */
object DialogResultDispatcher {
    /**
     * Synchronously routes the result data to one of the associated callback based on the request code
     * used when the dialog was launched as well as the result returned after the dialog finished.
     *
     * Here is a simple example of how to use this in an Activity or Fragment:
     * ~~~
     * companion object {
     *     const val REQUEST_CODE_EXAMPLE = 0
     * }
     *
     * override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
     *     dispatchResult(
     *         launchedRequestCode = REQUEST_CODE_EXAMPLE, // The request code originally used when launching the dialog
     *         activityRequestCode = requestCode, // The result request code sent back from the launched dialog activity
     *         activityResultCode = resultCode, // The result code sent back from the launched dialog activity
     *         data = data, // The data delivered back from the dialog, holding one of the DialogActivity.RESULT_ constants
     *         positiveButtonCallback = { /* Optional: Callback for positive button click */ },
     *         negativeButtonCallback = { /* Optional: Callback for negative button click */ },
     *         neutralButtonCallback = { /* Optional: Callback for neutral button click */ },
     *         canceledCallback = { /* Optional: Callback for dialog canceled */ }
     *     )
     * ~~~
     */
    fun dispatchResult(
        launchedRequestCode: Int,
        activityRequestCode: Int,
        activityResultCode: Int,
        data: Intent?,
        positiveButtonCallback: (() -> Unit)? = null,
        negativeButtonCallback: (() -> Unit)? = null,
        neutralButtonCallback: (() -> Unit)? = null,
        canceledCallback: (() -> Unit)? = null
    ) {
        // If the request codes don't match, then it wasn't a dialog related to this request code
        if (launchedRequestCode != activityRequestCode) return

        // If the user didn't tap on a button, then we will never get a result code back.
        // Set the result code to an unexpected value so we don't do anything.
        val result = if (activityResultCode == Activity.RESULT_OK) {
            // RESULT_OK is set only by DialogActivity.finishWithResult, which always attaches
            // data. A missing KEY_RESULT falls back to RESULT_NO_DATA.
            data!!.getIntExtra(DialogActivity.KEY_RESULT, DialogActivity.RESULT_NO_DATA)
        } else {
            // Any other code, such as the system's RESULT_CANCELED when the activity closes
            // without a result, is not RESULT_CANCEL and triggers no callback.
            DialogActivity.RESULT_NO_DATA
        }

        // Unmatched values, including RESULT_NO_DATA, fall through silently, and a null callback
        // skips its case.
        when (result) {
            DialogActivity.RESULT_POSITIVE_BUTTON -> positiveButtonCallback?.invoke()
            DialogActivity.RESULT_NEGATIVE_BUTTON -> negativeButtonCallback?.invoke()
            DialogActivity.RESULT_NEUTRAL_BUTTON -> neutralButtonCallback?.invoke()
            DialogActivity.RESULT_CANCEL -> canceledCallback?.invoke()
        }
    }
}
