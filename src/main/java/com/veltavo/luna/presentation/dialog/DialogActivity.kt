package com.veltavo.luna.presentation.dialog

import android.app.Activity
import android.content.Intent
import com.veltavo.luna.presentation.BaseLunaActivity

/**
 * Base class for implementing the code needed to launch a dialog Activity and return results back
 * to the calling component through "onActivityResult".
 */
abstract class DialogActivity : BaseLunaActivity(), DialogResultListener {

    /**
     * Lazy evaluated property to get the title resource id from the launch intent.
     */
    val titleResId: Int? by lazy { intent.readResIdExtra(KEY_TITLE) }

    /**
     * Lazy evaluated property to get the message resource id from the launch intent.
     */
    val messageResId: Int? by lazy { intent.readResIdExtra(KEY_MESSAGE) }

    /**
     * Lazy evaluated property to get the positive button resource id from the launch intent.
     */
    val positiveButtonResId: Int? by lazy { intent.readResIdExtra(KEY_POSITIVE_BUTTON) }

    /**
     * Lazy evaluated property to get the negative button resource id from the launch intent.
     */
    val negativeButtonResId: Int? by lazy { intent.readResIdExtra(KEY_NEGATIVE_BUTTON) }

    /**
     * Lazy evaluated property to get the neutral button resource id from the launch intent.
     */
    val neutralButtonResId: Int? by lazy { intent.readResIdExtra(KEY_NEUTRAL_BUTTON) }

    /**
     * Lazy evaluated property to get the cancelable flag from the launch intent.
     */
    val isCancelable: Boolean by lazy { intent.getBooleanExtra(KEY_IS_CANCELABLE, true) }

    /**
     * Simple helper method for reading int resource id extras from intents.
     * Returns null when the extra is missing.
     */
    protected fun Intent.readResIdExtra(key: String): Int? {
        // RESULT_NO_DATA doubles as the "missing" marker, so an extra whose stored value is -1
        // also reads as null.
        val resId = getIntExtra(key, RESULT_NO_DATA)
        return if (resId == RESULT_NO_DATA) null else resId
    }

    /**
     * Default implementation. Sets a result that will be delivered back to "onActivityResult"
     * in the calling component.
     */
    override fun onPositiveButton() = finishWithResult(RESULT_POSITIVE_BUTTON)

    /**
     * Default implementation. Sets a result that will be delivered back to "onActivityResult"
     * in the calling component.
     */
    override fun onNegativeButton() = finishWithResult(RESULT_NEGATIVE_BUTTON)

    /**
     * Default implementation. Sets a result that will be delivered back to "onActivityResult"
     * in the calling component.
     */
    override fun onNeutralButton() = finishWithResult(RESULT_NEUTRAL_BUTTON)

    /**
     * Default implementation. Sets a result that will be delivered back to "onActivityResult"
     * in the calling component.
     */
    override fun onCanceled() = finishWithResult(RESULT_CANCEL)

    /**
     * Sets the given result code as this Activity's result, which will be delivered back to
     * "onActivityResult" in the calling component.
     */
    private fun finishWithResult(result: Int) {
        // The chosen button travels in the KEY_RESULT extra while the result code stays RESULT_OK;
        // DialogResultDispatcher reads it back from there.
        val data = Intent()
        data.putExtra(KEY_RESULT, result)
        // The Activity is not finished here; closing it is left to the subclass.
        setResult(Activity.RESULT_OK, data)
    }

    /**
     * These keys and codes are shared with DialogLauncher and DialogResultDispatcher and must
     * match on both sides.
     */
    companion object {
        const val KEY_TITLE = "keyTitle"
        const val KEY_MESSAGE = "keyMessage"
        const val KEY_POSITIVE_BUTTON = "keyPositiveButton"
        const val KEY_NEGATIVE_BUTTON = "keyNegativeButton"
        const val KEY_NEUTRAL_BUTTON = "keyNeutralButton"
        const val KEY_IS_CANCELABLE = "keyIsCancelable"
        const val KEY_RESULT = "keyResult"
        /**
         * The button codes must differ from RESULT_NO_DATA (-1), which means "no button".
         */
        const val RESULT_POSITIVE_BUTTON = 0
        const val RESULT_NEGATIVE_BUTTON = 1
        const val RESULT_NEUTRAL_BUTTON = 2
        const val RESULT_CANCEL = 3
        const val RESULT_NO_DATA = -1
    }
}
