/*
 * Gathers view helpers: device-class checks, status bar coloring, labels, poster, subtitle and
 * button text chosen by content type, dp conversion, a Glide load listener and descriptor joining.
 * Several helpers also have receiver or property forms. These carry @JvmName, because an extension
 * compiles to a static method whose first parameter is the receiver, which would clash with the
 * matching top-level function.
 */
package com.veltavo.tve.presentation.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.ContentDescriptor
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Route
import com.veltavo.tve.extensions.isLiveOrUpcoming
import com.veltavo.tve.ui.components.mappers.UpNextMappingException
import com.veltavo.tve.ui.components.mappers.getDisplayName
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.findLogo

/**
 * Reads the device class from resource booleans, so the answer follows whichever qualified
 * resource values apply to the current configuration.
 */
fun isTablet(context: Context): Boolean = context.resources.getBoolean(R.bool.isTablet)

fun isTelevision(context: Context): Boolean = context.resources.getBoolean(R.bool.isTelevision)

/** The same checks in the receiver form most views call them in. */
@JvmName("isTabletOfContext")
fun Context.isTablet(): Boolean = isTablet(this)

/**
 * Needs its own JvmName because the extension and the top-level function both compile to a static
 * method taking one Context.
 */
@JvmName("isTelevisionOfContext")
fun Context.isTelevision(): Boolean = isTelevision(this)

/** The property form some views read. */
val Context.isTablet: Boolean
    /**
     * The getter of an is-prefixed property also compiles to isTablet(Context), hence another
     * JvmName.
     */
    @JvmName("isTabletProperty") get() = isTablet(this)

fun AppCompatActivity.setStatusBarColor(
    @ColorRes statusBarColor: Int
) {
    val window: Window = this.window
    // The transparent color set here is replaced two steps later, so only statusBarColor remains.
    window.statusBarColor = ContextCompat.getColor(window.context, R.color.transparent_status_bar)
    // Without this flag the window does not draw the status bar background, and statusBarColor has
    // no visible effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = ContextCompat.getColor(window.context, statusBarColor)
}
/** The two-argument form the about screen calls. */
@JvmName("setStatusBarColorOf")
fun setStatusBarColor(activity: AppCompatActivity, @ColorRes statusBarColor: Int) = activity.setStatusBarColor(statusBarColor)

/**
 * A null or empty options list gives an empty label.
 */
fun getFirstItemLabel(model: ListVideoModel): String = model.options?.firstOrNull()?.name.orEmpty()

/**
 * A null or empty badge list gives an empty label.
 */
fun getFirstRowLabel(model: ListShowModel): String = model.badges?.firstOrNull()?.name.orEmpty()

/** The receiver forms the cards call. */
@JvmName("firstItemLabelOf")
fun ListVideoModel.getFirstItemLabel(): String = getFirstItemLabel(this)

/**
 * JvmName avoids the same signature clash with the top-level getFirstRowLabel.
 */
@JvmName("firstRowLabelOf")
fun ListShowModel.getFirstRowLabel(): String = getFirstRowLabel(this)

/**
 * Video items take their parent show's images rather than their own, and the logo among them gives
 * the URL. Unsupported types throw with modelType.
 */
fun getItemPosterUrl(item: ContentItem, modelType: String): String {
    val images = when (item.type) {
        is ContentType.ItemKindIcon -> item.video?.show?.images
        is ContentType.MovieKind -> item.show?.images
        is ContentType.SeriesKind -> item.collectionInfo?.images
        else -> throw UpNextMappingException(item.type, modelType)
    }

    return findLogo(images)?.url.orEmpty()
}

/**
 * Names the parent of the item: the show for a video or movie, the collection for a series. Other
 * types fall back to getDisplayName, and a null name gives an empty string.
 */
public fun getItemSubtitle(item: ContentItem): String =
    when (item.type) {
        is ContentType.ItemKindIcon -> item.video?.show?.name
        is ContentType.MovieKind -> item.show?.name
        is ContentType.SeriesKind -> item.collectionInfo?.name
        else -> getDisplayName(item)
    }.orEmpty()

/**
 * A series whose collection URL contains /channel/ gets the live call to action, as does a video
 * reported live or upcoming. A null collection or video takes the non-live text.
 */
@StringRes
fun getItemButtonText(item: ContentItem, modelType: String): Int =
    when (item.type) {
        is ContentType.MovieKind -> R.string.start_series
        is ContentType.SeriesKind -> if (item.collectionInfo?.url?.contains("/channel/") == true) {
            R.string.carousel_live_video_cta
        } else {
            R.string.carousel_link_cta
        }
        is ContentType.ItemKindIcon -> if (item.video?.isLiveOrUpcoming() == true) {
            R.string.carousel_live_video_cta
        } else {
            R.string.watch_now
        }
        else -> throw UpNextMappingException(item.type, modelType)
    }

/**
 * Only a ValidRoute yields text; null or any other route gives an empty string.
 */
public fun getTextOrEmpty(route: Route?) = if (route is Route.ValidRoute) route.url else ""

/**
 * Scales by the display density, so 16f on a density of 2 gives 32f.
 */
fun Float.dpToPx(context: Context): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        context.resources.displayMetrics,
    )

/**
 * onImageLoaded may be null. Both callbacks return false, so Glide still does its own handling
 * afterwards, such as setting the drawable or the error placeholder on the target.
 */
fun createImageLoadListener(
    onImageLoadFail: () -> Unit,
    onImageLoaded: (() -> Unit)?,
): RequestListener<Drawable> =
    object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable?>,
            isFirstResource: Boolean,
        ): Boolean {
            onImageLoadFail()
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable?>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            onImageLoaded?.invoke()
            return false
        }
    }

/**
 * Concatenates descriptor codes with no separator, so codes TV and 14 give TV14. A null or empty
 * list gives an empty string.
 */
fun joinTexts(texts: List<ContentDescriptor>?) =
    texts?.takeIf { it.isNotEmpty() }?.fold("") { acc, text -> acc + text.code }.orEmpty()

/** The receiver form the show hero joins its video's descriptors with. */
@JvmName("joinTextsOf")
fun List<ContentDescriptor>?.joinTexts(): String = joinTexts(this)
