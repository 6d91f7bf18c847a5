package com.veltavo.luna.presentation.dialog

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment

/**
 * A delegate class designed to handle creating an explicit intent for a [DialogActivity] subclass
 * based on a class reference and make requests for results with a [DialogHost] implementation.
 */
class DialogLauncher(private val dialogActivityClass: Class<out DialogActivity>) {

    /**
     * A base class that is used to abstract out the ability to launch a [DialogActivity] for
     * results. This is used to allow the use of "startActivityForResult" on a [FragmentActivity]
     * or [n].
     */
    sealed class DialogHost {
        /**
         * Used to build the explicit intent before it is launched.
         */
        abstract val context: Context
        abstract fun launchForResult(
            intent: Intent,
            requestCode: Int
        )

        /**
         * A [DialogHost] that can be used to launch a [DialogActivity]
         * for results using [android.app.Activity.startActivityForResult].
         */
        class ActivityHost(private val activity: FragmentActivity) : DialogHost() {
            // The activity itself serves as the context.
            override val context = activity

            override fun launchForResult(
                intent: Intent,
                requestCode: Int
            ) = activity.startActivityForResult(intent, requestCode)
        }

        /**
         * A [DialogHost] that can be used to launch a [DialogActivity]
         * for results using [Fragment.startActivityForResult].
         */
        class FragmentHost(private val fragment: Fragment) : DialogHost() {
            /**
             * Read once when the host is built, so the fragment must already be attached;
             * requireContext throws otherwise.
             */
            override val context = fragment.requireContext()

            /**
             * Launching through the fragment routes the result to the fragment's onActivityResult
             * rather than the activity's.
             */
            override fun launchForResult(
                intent: Intent,
                requestCode: Int
            ) = fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Creates an explicit [Intent] for a [DialogActivity] class set up at construction.
     * Configures it so that the Intent can be passed to [Context.startActivity] or
     * one of the activity startActivityForResult methods.
     *
     * The launched [DialogActivity] delivers one of these values in its result data:
     * - [DialogActivity.RESULT_POSITIVE_BUTTON]: Represents a positive button click by the user.
     * - [DialogActivity.RESULT_NEGATIVE_BUTTON]: Represents a negative button click by the user.
     * - [DialogActivity.RESULT_NEUTRAL_BUTTON]: Represents a neutral button click by the user.
     * - [DialogActivity.RESULT_CANCEL]: Represents an external dismissal of the dialog including back press.
     *
     * @return The configured explicit intent.
     */
    fun createIntent(
        context: Context,
        title: Int?,
        message: Int?,
        positiveButton: Int?,
        negativeButton: Int?,
        neutralButton: Int?,
        isCancelable: Boolean
    ): Intent =
        Intent(context, dialogActivityClass).apply {
            // Null ids are left out instead of written, so DialogActivity reads them back as null
            // through its RESULT_NO_DATA default.
            title?.let { putExtra(DialogActivity.KEY_TITLE, it) }
            message?.let { putExtra(DialogActivity.KEY_MESSAGE, it) }
            positiveButton?.let { putExtra(DialogActivity.KEY_POSITIVE_BUTTON, it) }
            negativeButton?.let { putExtra(DialogActivity.KEY_NEGATIVE_BUTTON, it) }
            neutralButton?.let { putExtra(DialogActivity.KEY_NEUTRAL_BUTTON, it) }
            // Always written, so the receiving default of true applies only when the intent is
            // built some other way.
            putExtra(DialogActivity.KEY_IS_CANCELABLE, isCancelable)
        }

    /**
     * Creates the explicit intent for the dialog activity then starts it using the [DialogHost] instance
     * provided as the host. Use [DialogResultDispatcher] to easily parse the result using [Activity.onActivityResult].
     *
     * @param host The [DialogHost] instance where you want the dialog started from.
     * @param requestCode A request code to use for determining proper routing of the activity result.
     * @param title Optional title resource id for the dialog.
     * @param message Optional message resource id for the dialog.
     * @param positiveButton Optional positive button text resource id for the dialog.
     * @param negativeButton Optional negative button text resource id for the dialog.
     * @param neutralButton Optional neutral button text resource id for the dialog.
     * @param isCancelable Set to true to make the dialog cancelable.
     */
    fun show(
        host: DialogHost,
        requestCode: Int,
        @StringRes title: Int? = null,
        @StringRes message: Int? = null,
        @StringRes positiveButton: Int? = null,
        @StringRes negativeButton: Int? = null,
        @StringRes neutralButton: Int? = null,
        isCancelable: Boolean = true
    ) {
        // The request code must be passed again as launchedRequestCode to DialogResultDispatcher
        // to route the result.
        host.launchForResult(
            intent = createIntent(
                context = host.context,
                title = title,
                message = message,
                positiveButton = positiveButton,
                negativeButton = negativeButton,
                neutralButton = neutralButton,
                isCancelable = isCancelable
            ),
            requestCode = requestCode
        )
    }
}
