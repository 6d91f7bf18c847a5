package com.veltavo.player.cast.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * A content provider used only to run start-up code when the app process starts (providers are
 * created before Application.onCreate). It serves no data: every query or change returns null or 0.
 */
abstract class SimpleContentProvider : ContentProvider() {

    /**
     * Runs the start-up work with the provider's context; the result is returned from onCreate.
     */
    abstract fun load(context: Context): Boolean

    override fun onCreate(): Boolean {
        val context = context ?: return false
        return load(context)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
