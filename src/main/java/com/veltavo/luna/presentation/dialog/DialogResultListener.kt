package com.veltavo.luna.presentation.dialog

/**
 * A simple listener interface that designed to expose the click events available from a dialog.
 */
interface DialogResultListener {
    /**
     * One callback per result code that DialogActivity can deliver.
     */
    fun onPositiveButton()
    fun onNegativeButton()
    fun onNeutralButton()
    fun onCanceled()
}
