/*
 * Glide BitmapTransformation. transform paints the source through a clamped BitmapShader into a
 * pooled bitmap, clipped to a rounded rectangle. equals, hashCode and the disk cache key are all
 * built from radius, margin and corner type, so Glide reuses a cached result only for the same
 * settings.
 */
package com.veltavo.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that rounds the corners of an image by [radius] pixels, inset by
 * [margin]: all four corners, or only the left ones.
 */
class StreamEvent(
    private val radius: Int,
    private val margin: Int,
    private val cornerType: CornerType
) : BitmapTransformation() {

    enum class CornerType { ALL, LEFT }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output is the source's size, not `outWidth` × `outHeight`. It has alpha, so the area
        // outside the rounded rectangle stays transparent.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val canvas = Canvas(bitmap)
        val right = (width - margin).toFloat()
        val bottom = (height - margin).toFloat()
        val r = radius.toFloat()
        // For a 200 × 100 image with margin 4 and radius 10, the rectangle spans (4,4) to (196,96)
        // with corners of radius 10.
        canvas.drawRoundRect(RectF(margin.toFloat(), margin.toFloat(), right, bottom), r, r, paint)
        if (cornerType == CornerType.LEFT) {
            // Square off the right-hand corners again.
            canvas.drawRect(RectF(right - r, margin.toFloat(), right, bottom), paint)
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The ID prefix keeps this key apart from other transformations; the parameters separate
        // its settings.
        messageDigest.update("$ID$radius$margin$cornerType".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is StreamEvent && other.radius == radius && other.margin == margin && other.cornerType == cornerType

    override fun hashCode(): Int = ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal

    private companion object {
        const val ID = "com.veltavo.utils.StreamEvent"
    }
}
