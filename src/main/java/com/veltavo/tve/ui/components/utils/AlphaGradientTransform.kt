/*
 * A Glide bitmap transformation. transform draws the source into a pooled bitmap of the same size
 * and masks it with a vertical gradient. The cache key, equals and hashCode all derive from one
 * constant, so Glide treats every instance as the same transformation and can reuse cached
 * results.
 */
package com.veltavo.tve.ui.components.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Fades an image out towards its bottom edge: fully opaque at the top, transparent at the bottom,
 * so the artwork blends into the background below it.
 */
class AlphaGradientTransform : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // Uses the source's size rather than outWidth and outHeight, so the image keeps its
        // dimensions.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(toTransform, 0f, 0f, null)
        val mask = Paint().apply {
            shader = LinearGradient(0f, 0f, 0f, height.toFloat(), 0xFF000000.toInt(), 0x00000000, Shader.TileMode.CLAMP)
            // DST_IN keeps the drawn image but scales its alpha by the gradient's alpha: 255 at y
            // 0, about half at mid-height, and 0 at the bottom edge.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), mask)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean = other is AlphaGradientTransform

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "com.veltavo.tve.ui.components.utils.AlphaGradientTransform"
    }
}
