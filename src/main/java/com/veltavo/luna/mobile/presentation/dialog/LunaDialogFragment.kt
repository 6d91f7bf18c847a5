/*
 * Builds an AlertDialog from optional string resource ids passed as fragment arguments and
 * forwards each button press or cancel to the hosting context as a DialogResultListener.
 * newInstance stores only the ids that are not null, plus the cancel flag, in the arguments
 * bundle. The lazy properties read them back, turning a missing key into null, and onCreateDialog
 * adds only the parts that have an id. The listener is set in onAttach and cleared in onDetach, so
 * callbacks after detach are dropped.
 */
package com.veltavo.luna.mobile.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.veltavo.luna.presentation.dialog.DialogResultListener
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
internal class LunaDialogFragment : DialogFragment(), TraceFieldInterface {
    /**
     * Lazily read on first use in onCreateDialog, by which point newInstance has already set the
     * arguments.
     */
    private val titleRes by lazy { arguments.readIntOrNull(ARG_TITLE) }
    private val messageRes by lazy { arguments.readIntOrNull(ARG_MESSAGE) }
    private val positiveButtonRes by lazy { arguments.readIntOrNull(ARG_POSITIVE_BUTTON) }
    private val negativeButtonRes by lazy { arguments.readIntOrNull(ARG_NEGATIVE_BUTTON) }
    private val neutralButtonRes by lazy { arguments.readIntOrNull(ARG_NEUTRAL_BUTTON) }
    /**
     * Defaults to true when there are no arguments or the key is absent.
     */
    val cancelable by lazy { arguments?.getBoolean(ARG_IS_CANCELABLE, true) ?: true }

    private var listener: DialogResultListener? = null

    override fun onAttach(context: Context) {
        // The host context must implement DialogResultListener; otherwise this cast throws
        // ClassCastException during attach.
        listener = context as DialogResultListener
        super.onAttach(context)
    }

    /**
     * A button press dismisses rather than cancels, so only back or outside-touch cancellation
     * reaches onCanceled.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCanceled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).apply {
            titleRes?.let { setTitle(it) }
            messageRes?.let { setMessage(it) }
            positiveButtonRes?.let { res ->
                setPositiveButton(res) { _, _ ->
                    listener?.onPositiveButton()
                }
            }
            negativeButtonRes?.let { res ->
                setNegativeButton(res) { _, _ ->
                    listener?.onNegativeButton()
                }
            }
            neutralButtonRes?.let { res ->
                setNeutralButton(res) { _, _ ->
                    listener?.onNeutralButton()
                }
            }
            setCancelable(cancelable)
        }

        return builder.create().apply {
            setCanceledOnTouchOutside(cancelable)
            // DialogFragment applies its own cancelable flag to the dialog it shows, so setting
            // the flag only on the builder would be overwritten by the fragment's default of true.
            this@LunaDialogFragment.setCancelable(cancelable)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    // Hook of the New Relic tracing interface; no trace is kept here.
    override fun _nr_setTrace(trace: Trace?) {
    }

    /**
     * A missing key yields -1, which maps to null. For example, with no title stored, getInt
     * returns -1, the title is null and setTitle is skipped. A stored id of -1 would read as null
     * too.
     */
    fun Bundle?.readIntOrNull(key: String): Int? =
        this?.getInt(key, -1).takeIf { it != -1 }

    companion object Factory {
        private const val ARG_TITLE = "keyTitle"
        private const val ARG_MESSAGE = "keyMessage"
        private const val ARG_POSITIVE_BUTTON = "keyPositiveButton"
        private const val ARG_NEGATIVE_BUTTON = "keyNegativeButton"
        private const val ARG_NEUTRAL_BUTTON = "keyNeutralButton"
        private const val ARG_IS_CANCELABLE = "keyIsCancelable"

        /**
         * Ids passed as null are left out of the bundle entirely, and the dialog then skips that
         * title, message or button.
         */
        internal fun newInstance(
            @StringRes titleResId: Int?,
            @StringRes messageResId: Int?,
            @StringRes positiveButtonResId: Int?,
            @StringRes negativeButtonResId: Int?,
            @StringRes neutralButtonResId: Int?,
            isCancelable: Boolean,
        ): DialogFragment = LunaDialogFragment().apply {
            arguments = Bundle().apply {
                titleResId?.let { putInt(ARG_TITLE, it) }
                messageResId?.let { putInt(ARG_MESSAGE, it) }
                positiveButtonResId?.let { putInt(ARG_POSITIVE_BUTTON, it) }
                negativeButtonResId?.let { putInt(ARG_NEGATIVE_BUTTON, it) }
                neutralButtonResId?.let { putInt(ARG_NEUTRAL_BUTTON, it) }
                putBoolean(ARG_IS_CANCELABLE, isCancelable)
            }
        }
    }
}
