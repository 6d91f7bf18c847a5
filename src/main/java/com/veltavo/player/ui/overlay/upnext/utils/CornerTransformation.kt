/*
 * A Glide bitmap transformation that draws the source image through a bitmap shader onto a pooled
 * ARGB bitmap of the same size, so only the pixels inside the drawn rounded shape are kept.
 * transform does the drawing. updateDiskCacheKey, equals and hashCode are all built from the same
 * three parameters. Glide's caches therefore treat two instances with equal radius, margin and
 * corner type as one transformation.
 */
package com.veltavo.player.ui.overlay.upnext.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * Rounds the corners of an image by [radius] pixels, inset by [margin]; [cornerType] picks all
 * corners or only the left side.
 */
class CornerTransformation(
    private val radius: Int,
    private val margin: Int,
    private val cornerType: CornerType
) : BitmapTransformation() {

    enum class CornerType { ALL, LEFT }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The result keeps the source size and ignores outWidth and outHeight. The ARGB_8888
        // config with alpha lets the area outside the rounded shape stay transparent.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The CLAMP shader maps each source pixel to the same canvas coordinate, so any shape
            // drawn with this paint reveals the part of the image under it.
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val canvas = Canvas(result)
        // Example: a 200x100 bitmap with margin 4 gives a drawing area from x 4 to 196 and from y
        // 4 to 96.
        val right = (width - margin).toFloat()
        val bottom = (height - margin).toFloat()
        val start = margin.toFloat()
        val r = radius.toFloat()
        when (cornerType) {
            CornerType.ALL -> canvas.drawRoundRect(RectF(start, start, right, bottom), r, r, paint)
            CornerType.LEFT -> {
                // Rounded on the left edge only: a rounded rect over the left part, square on the right.
                canvas.drawRoundRect(RectF(start, start, start + 2 * r, bottom), r, r, paint)
                // The plain rect starts at start + r, the middle of the rounded rect, so it covers
                // that rect's right-hand rounded corners. With margin 4 and radius 8, the rounded
                // rect spans x 4..20 and the plain rect x 12..right.
                canvas.drawRect(RectF(start + r, start, right, bottom), paint)
            }
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key joins the class id with every parameter, so instances that draw differently get
        // different cached entries.
        messageDigest.update("$ID$radius$margin$cornerType".toByteArray(Charset.forName("UTF-8")))
    }

    override fun equals(other: Any?): Boolean =
        other is CornerTransformation && other.radius == radius && other.margin == margin &&
            other.cornerType == cornerType

    /**
     * Equal instances give equal hashes, because the same fields plus the constant id feed both
     * equals and hashCode.
     */
    override fun hashCode(): Int = ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal

    private companion object {
        const val ID = "com.veltavo.player.ui.overlay.upnext.utils.CornerTransformation"
    }
}
