/*
 * Adapts Glide's Transformation contract so subclasses only implement transformBitmap on a plain
 * Bitmap. transform checks the target size, replaces SIZE_ORIGINAL with the source bitmap's own
 * dimensions, and calls transformBitmap with Glide's shared bitmap pool. Any new bitmap it returns
 * is wrapped back into a pooled resource.
 */
package com.veltavo.player.ui.overlay.upnext.utils

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util

abstract class BitmapResizeTransformation : Transformation<Bitmap> {

    abstract fun transformBitmap(
        context: Context,
        bitmapPool: BitmapPool,
        toTransform: Bitmap,
        width: Int,
        height: Int
    ): Bitmap

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        // Rejects zero or negative sizes unless they equal Target.SIZE_ORIGINAL, so
        // transformBitmap always gets positive dimensions.
        require(Util.isValidDimensions(outWidth, outHeight)) {
            "Cannot apply transformation on width: $outWidth or height: $outHeight" +
                " less than or equal to zero and not Target.SIZE_ORIGINAL"
        }
        val bitmapPool = Glide.get(context).bitmapPool
        val resourceBitmap = resource.get()
        val finalWidth = if (outWidth == Target.SIZE_ORIGINAL) resourceBitmap.width else outWidth
        val finalHeight = if (outHeight == Target.SIZE_ORIGINAL) resourceBitmap.height else outHeight
        val result = transformBitmap(context.applicationContext, bitmapPool, resourceBitmap, finalWidth, finalHeight)
        // If the subclass returns the input bitmap itself, the original resource is reused rather
        // than wrapped a second time.
        return if (resourceBitmap != result) {
            BitmapResource.obtain(result, bitmapPool)!!
        } else {
            resource
        }
    }

    /**
     * A helper for subclasses that draw onto a new bitmap, so the output keeps the source bitmap's
     * density.
     */
    fun copyDensity(toTransform: Bitmap, canvasBitmap: Bitmap) {
        canvasBitmap.setDensity(toTransform.density)
    }
}
