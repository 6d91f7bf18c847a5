/*
 * Extension helpers that load remote images into an ImageView with Glide. Each public loader can
 * first clear the view's pending request, then builds RequestOptions with placeholder and error
 * drawables. It defers the load through ViewReadyRunner or a layout listener, so the view width is
 * read after layout. Plain loads append format, quality and width query parameters; gradient loads
 * resize through the context's ImageLoaderConfig and add an alpha gradient transform. Access
 * checks for list video models sit here too.
 */
package com.veltavo.tve.ui.components.views

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.veltavo.idsgo.R
import com.veltavo.luna.utils.ImageLoaderConfig
import com.veltavo.luna.utils.ViewReadyRunner
import com.veltavo.tve.extensions.getTimeoutPolicy
import com.veltavo.tve.presentation.utils.createImageLoadListener
import com.veltavo.tve.presentation.utils.isTelevision
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.AlphaGradientTransform

/** False only for a restricted list video model that is not unlocked. */
fun BaseComponentView<*>.isContentAccessible(model: ContentModel): Boolean {
    // The safe cast yields null for any other model type, so every non-video model counts as
    // accessible.
    val listVideoModel = model as? ListVideoModel
    return listVideoModel == null || !listVideoModel.isRestricted || listVideoModel.isUnlocked
}

/** The same rule read from the video: locked when restricted and not unlocked. */
fun ListVideoModel.isContentLocked(): Boolean = isRestricted && !isUnlocked

private fun loadImageWithListener(
    view: ImageView,
    url: String,
    options: RequestOptions,
    onImageLoadFail: () -> Unit,
    onImageLoadSuccess: (() -> Unit)?
) {
    // The width is read when the load runs. Before layout it is 0, which would produce w=0.
    Glide.with(view)
        .load(getSizedImageUrl(view.context, url, view.width))
        .apply(options)
        .listener(createImageLoadListener(onImageLoadFail, onImageLoadSuccess))
        .into(view)
}

// TV devices get a lower image quality.
private fun getSizedImageUrl(context: Context, url: String, width: Int): String {
    // Quality is 60 on television and the default 85 elsewhere.
    return if (isTelevision(context)) buildImageUrl(url, width, 60) else buildImageUrl(url, width)
}

private fun buildImageUrl(url: String, width: Int, quality: Int = 85): String {
    // Example: "a/b.png" at width 300 gives "a/b.png?f=png&p=true&q=85&w=300". Any other ending
    // gets f=jpg.
    return url + "?f=" + (if (url.endsWith(".png")) "png" else "jpg") + "&p=true&q=" + quality + "&w=" + width
}

private fun getConfiguredImageUrl(view: ImageView, config: ImageLoaderConfig, url: String): String {
    // Used only by loadGradientImage, in place of buildImageUrl's query parameters.
    return config.getResizedUrl(url, view.width, false)
}

fun ImageView.loadImageUrl(
    imageUrl: String,
    placeholderRes: Int = R.drawable.image_placeholder,
    errorRes: Int = R.drawable.gradient_fallback,
    clearPrevious: Boolean = true
) {
    // Clearing cancels a request still pending on a reused view, so an older image cannot land
    // after the new one.
    if (clearPrevious) {
        Glide.with(this).clear(this)
    }
    val options = RequestOptions()
    options.placeholder(placeholderRes)
    options.error(errorRes)
    // The options object is captured and applied when the deferred load runs.
    ViewReadyRunner(this).runWhenReady { loadImage(this, imageUrl, options) }
}

/** Models with no image pass null; it loads as an empty url, which ends on the error image. */
@JvmName("loadNullableImageUrl")
fun ImageView.loadImageUrl(
    imageUrl: String?,
    placeholderRes: Int = R.drawable.image_placeholder,
    errorRes: Int = R.drawable.gradient_fallback,
    clearPrevious: Boolean = true
) = loadImageUrl(imageUrl.orEmpty(), placeholderRes, errorRes, clearPrevious)

/** Loads once the view is set up (laid out), as loadImageUrl already waits for. */
fun ImageView.loadImageAfterSetup(imageUrl: String?) = loadImageUrl(imageUrl)

/**
 * Same request as loadImageWithListener, but without success or failure callbacks.
 */
private fun loadImage(view: ImageView, url: String, options: RequestOptions) {
    Glide.with(view)
        .load(getSizedImageUrl(view.context, url, view.width))
        .apply(options)
        .into(view)
}

fun ImageView.loadImageUrlWithCallback(
    imageUrl: String,
    placeholderRes: Int = R.drawable.image_placeholder,
    errorRes: Int = R.drawable.gradient_fallback,
    onImageLoadFail: () -> Unit = {},
    onImageLoadSuccess: (() -> Unit)? = null,
    clearPrevious: Boolean = true
) {
    if (clearPrevious) {
        Glide.with(this).clear(this)
    }
    val options = RequestOptions()
    options.placeholder(placeholderRes)
    options.error(errorRes)
    // Both callbacks go to createImageLoadListener, which is attached as the Glide request
    // listener.
    ViewReadyRunner(this).runWhenReady {
        loadImageWithListener(this, imageUrl, options, onImageLoadFail, onImageLoadSuccess)
    }
}

fun ImageView.loadGradientImage(
    imageUrl: String,
    placeholderRes: Int = R.drawable.image_placeholder,
    errorRes: Int = R.drawable.gradient_fallback,
    clearPrevious: Boolean = true
) {
    if (clearPrevious) {
        Glide.with(this).clear(this)
    }
    val options = RequestOptions()
    options.placeholder(placeholderRes)
    options.error(errorRes)
    // Only this loader adds AlphaGradientTransform to the loaded image.
    options.transform(AlphaGradientTransform())
    // Laid out with no layout pending means the current width is final, so the load runs at once.
    if (isLaidOut && !isLayoutRequested) {
        Glide.with(this)
            .load(getConfiguredImageUrl(this, context.getTimeoutPolicy(), imageUrl))
            .apply(options)
            .into(this)
    } else {
        // Wait for the first layout so the view width is known.
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so the load happens on the first layout change only, not on every
                // later resize.
                view.removeOnLayoutChangeListener(this)
                val imageView = this@loadGradientImage
                Glide.with(imageView)
                    .load(getConfiguredImageUrl(imageView, imageView.context.getTimeoutPolicy(), imageUrl))
                    .apply(options)
                    .into(imageView)
            }
        })
    }
}
