/*
 * Builds the spoken accessibility text for content cards, hero carousel items and link rows, and
 * assigns it to a View's contentDescription. setContentDescriptionForModel dispatches on the
 * model's type, and applyBindingDescription then routes video cards by videoType and episodes by
 * card action type to one string template each. Those templates fill their slots from shared
 * helpers for the "New." prefix, content rating, description, metadata summary and lock status. A
 * card counts as premium locked when it is a listing that is not live. That check decides the lock
 * text, the live template and whether an action label is set.
 */
package com.veltavo.tve.extensions

import android.content.Context
import android.view.View
import com.veltavo.common.isNotNullOrEmpty
import com.veltavo.common.isTvMode
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.ContentType
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.reducers.states.ReducerState
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.HeroCarouselItemModel
import com.veltavo.tve.ui.components.models.ListLinkModel
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.ToolTipModel
import com.veltavo.tve.ui.components.models.resolveTitle

/**
 * Other ContentModel subtypes match no branch and leave the view's existing description and action
 * label as they were.
 */
internal fun View.setContentDescriptionForModel(
    model: ContentModel,
    isVodPlayer: Boolean = false,
    cardActionType: CardActionType? = null,
    isSelectable: Boolean = false,
    toolTipState: ReducerState = ReducerState.Initial
) {
    when (model) {
        is ListVideoModel -> {
            applyBindingDescription(
                this,
                ToolTipModel(
                    context,
                    model,
                    isVodPlayer,
                    cardActionType,
                    isSelectable,
                    toolTipState,
                )
            )
            // A video card gets an action label only when it is not premium locked, meaning it is
            // not a listing or it is live; link and show rows always get one.
            if (isPremiumLocked(model).not())
                setActionLabel()
        }

        is ListLinkModel -> {
            setCarouselDescription(this, model)
            setActionLabel()
        }

        is ListShowModel -> {
            // isSelectable is passed as isNew, so a selectable show row is announced with the
            // "New. " prefix.
            setCardDescription(this, model, isSelectable, toolTipState)
            setActionLabel()
        }
    }
}

internal fun setCardDescription(
    carouselItemView: View,
    model: ListShowModel,
    isSelectable: Boolean,
    toolTipState: ReducerState = ReducerState.Initial
) {
    val context = carouselItemView.context
    carouselItemView.contentDescription =
        getShowAccessibilityName(context, model, isNew = isSelectable, toolTipState = toolTipState)
}

/**
 * Null section or link titles become empty strings so the template never reads "null".
 */
internal fun setCarouselDescription(carouselItemView: View, model: ListLinkModel) {
    val context = carouselItemView.context
    carouselItemView.contentDescription =
        getShowLabel(context, model.sectionTitle.orEmpty(), model.linkTitle.orEmpty())
}

fun View.setHeroCarouselDescription(
    model: HeroCarouselItemModel,
    position: Int,
    totalCount: Int,
    isNew: Boolean
) {
    // The position is zero-based; the announced one starts at 1.
    contentDescription = if (model.channel?.name.isNotNullOrEmpty()) {
        // A non-empty channel name selects the template that has a channel slot; a null or empty
        // name falls back to the template without it.
        context.getString(
            R.string.carousel_hero_with_channel,
            model.title,
            getHeroBadgeText(model, isNew, context),
            model.subtitle ?: "",
            model.description,
            model.channel?.name ?: "",
            position + 1,
            totalCount
        )
    } else {
        context.getString(
            R.string.carousel_hero,
            model.title,
            getHeroBadgeText(model, isNew, context),
            model.subtitle ?: "",
            model.description,
            position + 1,
            totalCount
        )
    }
}

/**
 * isNew is checked first, so a new item that is also live is announced as new only.
 */
private fun getHeroBadgeText(model: HeroCarouselItemModel, isNew: Boolean, context: Context): String {
    return when {
        isNew -> context.getString(R.string.new_badge_text)
        model.isLive -> context.getString(R.string.live_badge_text)
        else -> ""
    }
}

/**
 * Premium locked means a listing that is not live; for example, isListing=true with isLive=false
 * gives true, and a live listing gives false.
 */
private fun isPremiumLocked(model: ListVideoModel): Boolean =
    model.isListing && !model.isLive

private fun applyBindingDescription(
    view: View,
    toolTipModel: ToolTipModel
) {
    var description: String? = null
    val contentSubType = toolTipModel.model.videoType

    // Only ItemKindIcon models are routed by videoType string; every other content type, like an
    // unknown or null videoType, falls through to the generic show description.
    if (toolTipModel.model.type is ContentType.ItemKindIcon) {
        description = when (contentSubType) {
            "LISTING" -> getLiveAccessibilityName(
                toolTipModel.context,
                toolTipModel.model,
                toolTipModel.isUnlocked
            )

            "CLIP" -> getClipAccessibilityName(
                toolTipModel.context,
                toolTipModel.model,
                toolTipModel.isUnlocked,
                toolTipModel.isNew,
                toolTipModel.toolTipState
            )

            "EPISODE" -> getEpisodeDescription(toolTipModel)
            "STANDALONE" -> getShowAccessibilityName(
                toolTipModel.context,
                toolTipModel.model,
                toolTipModel.isUnlocked,
                toolTipModel.isNew,
                toolTipModel.toolTipState
            )

            else -> getShowAccessibilityName(
                toolTipModel.context,
                toolTipModel.model,
                toolTipModel.isUnlocked,
                toolTipModel.isNew,
                toolTipModel.toolTipState
            )
        }
    } else {
        description = getShowAccessibilityName(
            toolTipModel.context,
            toolTipModel.model,
            toolTipModel.isUnlocked,
            toolTipModel.isNew,
            toolTipModel.toolTipState
        )
    }

    view.contentDescription = description
}

private fun getEpisodeDescription(toolTipModel: ToolTipModel): String? {
    // Only episodes reach this switch; a null or unmatched card action type uses the generic show
    // description.
    return when (toolTipModel.type) {
        CardActionType.SHOW_DETAILS -> {
            // Within SHOW_DETAILS, only this exact alias gets the show-detail template; every
            // other alias is read as a playlist entry.
            if (toolTipModel.model.alias == "show-series-preview-blueprint") {
                getShowDetailAccessibilityName(
                    toolTipModel.context,
                    toolTipModel.model,
                    toolTipModel.isNew,
                    toolTipModel.toolTipState
                )
            } else {
                getPlayListAccessibilityName(
                    toolTipModel.context,
                    toolTipModel.model,
                    toolTipModel.isUnlocked,
                    toolTipModel.isNew,
                    toolTipModel.toolTipState
                )
            }
        }

        CardActionType.MORE_EPISODE -> getMoreEpisodesAccessibilityName(
            toolTipModel.context,
            toolTipModel.model,
            toolTipModel.isUnlocked,
            toolTipModel.isNew
        )

        CardActionType.FAVORITE -> getFavoriteEpisodesAccessibilityName(
            toolTipModel.context,
            toolTipModel.model,
            toolTipModel.isUnlocked,
            toolTipModel.isNew
        )

        CardActionType.STANDARD -> getStandardEpisodeAccessibilityName(
            toolTipModel.context,
            toolTipModel.model,
            toolTipModel.isNew,
            toolTipModel.toolTipState
        )

        else -> {
            getShowAccessibilityName(
                toolTipModel.context,
                toolTipModel.model,
                toolTipModel.isUnlocked,
                toolTipModel.isNew,
                toolTipModel.toolTipState
            )
        }
    }
}

private fun getMoreEpisodesAccessibilityName(
    context: Context,
    model: ListVideoModel,
    isUnlocked: Boolean,
    isNew: Boolean
): String {

    return context.getString(
        R.string.vod_player_more_episodes_acc_name,
        (if (isNew) "New. " else ""),
        getMoreEpisodesPrefix(context, model),
        getCardContentRating(model, context),
        model.title,
        getDescriptionIfAllowed(context, model),
        getMetadataSummary(context, model),
        getLockStatusText(context, model, isUnlocked)
    )
}

/**
 * The match ignores case, so a section titled "MORE EPISODES FROM X" returns "MORE EPISODES FROM X
 * ", while any other or null title returns an empty prefix.
 */
private fun getMoreEpisodesPrefix(context: Context, model: ContentModel): String {
    val sectionTitle = model.sectionTitle
    val moreEpisode = context.getString(R.string.more_episodes)
    if (sectionTitle != null && sectionTitle.contains(moreEpisode, true))
        return sectionTitle + "  "

    return ""
}

private fun getFavoriteEpisodesAccessibilityName(
    context: Context,
    model: ListVideoModel,
    isUnlocked: Boolean,
    isNew: Boolean
): String {

    return context.getString(
        R.string.my_list_favourite_episodes_acc_name,
        (if (isNew) "New. " else ""),
        getCardContentRating(model, context),
        model.title,
        getDescriptionIfAllowed(context, model),
        getMetadataSummary(context, model),
        getLockStatusText(context, model, isUnlocked)
    )
}

private fun getLiveAccessibilityName(
    context: Context,
    model: ListVideoModel,
    isUnlocked: Boolean
): String {

    // The unlocked template comes from getLiveLabelResId, so premium-locked listings use the
    // up-next variant; the description and metadata are joined by a comma with no space.
    return if (isUnlocked) {
        context.getString(
            getLiveLabelResId(model),
            getNextUpLabel(context, model),
            model.title,
            "${model.description},${getMetadataSummary(context, model)}",
            resolveTitle(model),
            getAvailabilityMessage(context, model, isUnlocked = true),
        )
    } else {
        context.getString(
            R.string.live_home_acc_name,
            model.description,
            model.title,
            resolveTitle(model),
            getAvailabilityMessage(context, model)
        )
    }
}

private fun getClipAccessibilityName(
    context: Context,
    model: ListVideoModel,
    isVodPlayer: Boolean,
    isNew: Boolean,
    toolTipState: ReducerState
): String {

    return if (isVodPlayer) {
        context.getString(
            R.string.clip_acc_name,
            (if (isNew) "New. " else ""),
            model.showName,
            getCardContentRating(model, context),
            "${model.title}  ${getMetadataSummary(context, model)}",
            resolveTitle(model),
            getLockStatusText(context, model) + getToolTipSuffix(context, toolTipState)
        )
    } else {
        context.getString(
            R.string.clip_acc_name,
            (if (isNew) "New. " else ""),
            model.showName,
            getCardContentRating(model, context),
            model.title,
            resolveTitle(model),
            getLockStatusText(context, model) + getToolTipSuffix(context, toolTipState)
        )
    }
}

/**
 * When isUnlocked is true, the metadata summary follows the display title after two spaces. Lock
 * text is produced only for ListVideoModel; other models get an empty lock slot.
 */
private fun getShowAccessibilityName(
    context: Context,
    model: ContentModel,
    isUnlocked: Boolean = false,
    isNew: Boolean = false,
    toolTipState: ReducerState = ReducerState.Initial
): String {
    (model as? ListShowModel)?.isNew
    return when (isUnlocked) {
        true -> {
            val listVideoModel = model as? ListVideoModel
            val lockStatus = listVideoModel?.let { getLockStatusText(context, it) } ?: ""
            context.getString(
                R.string.show_acc_name,
                (if (isNew) "New. " else ""),
                "${getDisplayTitle(model)}  ${
                    getMetadataSummary(
                        context,
                        listVideoModel
                    )
                }",
                resolveTitle(model),
                lockStatus + getToolTipSuffix(context, toolTipState)
            )
        }
        false -> {
            val listVideoModel = model as? ListVideoModel
            val lockStatus = listVideoModel?.let { getLockStatusText(context, it) } ?: ""
            context.getString(
                R.string.show_acc_name,
                (if (isNew) "New. " else ""),
                getDisplayTitle(model),
                resolveTitle(model),
                lockStatus + getToolTipSuffix(context, toolTipState)
            )
        }
    }
}

/**
 * Falls back to title when showName is null or empty, so a blank show name is never announced.
 */
internal fun getDisplayTitle(model: ContentModel): String {
    return if (model.showName.isNotNullOrEmpty()) model.showName.orEmpty() else model.title
}

private fun getShowLabel(
    context: Context,
    sectionTitle: String,
    heading: String
): String {

    // Reuses the show template with empty badge and status slots, so a link row reads as section
    // title then link title.
    return context.getString(R.string.show_acc_name, "", sectionTitle, heading, "")
}

private fun getPlayListAccessibilityName(
    context: Context,
    model: ListVideoModel,
    isUnlocked: Boolean,
    isNew: Boolean,
    toolTipState: ReducerState
): String {

    return context.getString(
        R.string.play_list_acc_name,
        (if (isNew) "New. " else ""),
        getCardContentRating(model, context),
        model.title,
        getDescriptionIfAllowed(context, model),
        getMetadataSummary(context, model),
        getLockStatusText(context, model, isUnlocked) +
            getToolTipSuffix(context, toolTipState)
    )
}

private fun getShowDetailAccessibilityName(
    context: Context,
    model: ListVideoModel,
    isNew: Boolean,
    toolTipState: ReducerState
): String {

    return context.getString(
        R.string.show_detail_acc_name,
        (if (isNew) "New. " else ""),
        getCardContentRating(model, context),
        model.title,
        getDescriptionIfAllowed(context, model),
        getMetadataSummary(context, model),
        getLockStatusText(context, model) + getToolTipSuffix(context, toolTipState)
    )
}

/**
 * Standard episodes pass true to both helpers, forcing the description on phones and adding
 * detailed metadata off TV.
 */
private fun getStandardEpisodeAccessibilityName(
    context: Context,
    model: ListVideoModel,
    isNew: Boolean,
    toolTipState: ReducerState
): String {

    return context.getString(
        R.string.standard_episode_acc_name,
        (if (isNew) "New. " else ""),
        model.showName ?: "",
        getCardContentRating(model, context),
        model.title,
        getDescriptionIfAllowed(context, model, true),
        getMetadataSummary(context, model, true),
        resolveTitle(model),
        getLockStatusText(context, model) + getToolTipSuffix(context, toolTipState)
    )
}

/**
 * The description is read on tablets or TV, or whenever shouldOverride forces it; otherwise phones
 * get an empty string.
 */
fun getDescriptionIfAllowed(
    context: Context,
    listVideoModel: ContentModel,
    shouldOverride: Boolean = false
): String {
    return if (shouldOverride || context.isTablet || context.isTvMode) {
        listVideoModel.description
    } else ""
}

/**
 * Each piece ends in two spaces, and off TV the two spaces are added even when no duration is
 * shown.
 */
private fun getMetadataSummary(
    context: Context,
    model: ListVideoModel?,
    showDetails: Boolean = false
): String {
    val builder = StringBuilder()
    if (!context.isTvMode) {
        // A duration of "0m" in any case is dropped; otherwise the first "h" and first "m" are
        // spelled out, so "45m" becomes "45minutes" and "1h 5m" becomes "1hour 5minutes".
        val duration = getDurationText(model, context).takeUnless { it.equals("0m", true) }
        if (duration != null) {
            builder.append(duration.replaceFirst("h", "hour").replaceFirst("m", "minutes"))
        }
        builder.append("  ")
    }
    model?.primaryInfo?.let { builder.append("$it  ") }
    model?.secondaryInfo?.let { builder.append("$it  ") }
    // Detailed metadata needs a non-TV device, the showDetails flag and a non-null model.
    if (!context.isTvMode && showDetails && model != null) {
        getDetailedMetadata(model)?.let { builder.append(it) }
    }
    return builder.toString()
}

internal fun getAvailabilityMessage(
    context: Context,
    model: ListVideoModel,
    isUnlocked: Boolean = false
): String {

    // Order matters: a selectable card always gets the locked label, even on TV or when isUnlocked
    // is true.
    return when {
        model.isSelectable -> getLockedLabel(context, model)
        context.isTvMode -> context.getString(R.string.view_other_networks)
        isUnlocked -> context.getString(R.string.content_unlocked)
        else -> ""
    }
}

/**
 * Premium-locked cards are silent unless they are next up, and every other card reads as locked.
 */
fun getLockedLabel(context: Context, model: ListVideoModel): String {
    return if (isPremiumLocked(model))
        if (model.isNextUp) {
            context.getString(R.string.live_up_next_locked)
        } else {
            ""
        }
    else context.getString(R.string.content_locked)
}

/**
 * Selectable cards get locked wording from isPremiumLocked and isNextUp, and the unlocked flag is
 * ignored. Non-selectable cards say unlocked only when the caller passes unlocked=true.
 */
private fun getLockStatusText(
    context: Context,
    model: ListVideoModel,
    unlocked: Boolean = false
): String {

    return if (model.isSelectable) {
        if (isPremiumLocked(model).not()) {
            context.getString(R.string.content_locked)
        } else {
            if (model.isNextUp) {
                context.getString(R.string.live_up_next_locked)
            } else {
                ""
            }
        }
    } else {
        if (unlocked) {
            context.getString(R.string.content_unlocked)
        } else {
            ""
        }
    }
}

private fun getToolTipSuffix(
    context: Context,
    toolTipState: ReducerState
): String {
    return ""
}

fun getLiveLabelResId(model: ListVideoModel) =
    if (isPremiumLocked(model)) R.string.live_show_up_next_acc_name else R.string.live_show_acc_name

/**
 * Upcoming items read "next up on" plus start time. Live items read section title, live badge, the
 * percent value and start time, each followed by a comma except the time.
 */
private fun getNextUpLabel(context: Context, model: ListVideoModel): String {
    return if (model.isLive.not()) {
        "${context.getString(R.string.next_up_on)} ${model.getFormattedStartTime()}"
    } else {
        joinWithSpaces(
            "${model.sectionTitle},",
            "${context.getString(R.string.live_badge_text)},",
            "${model.getIntOrZero()} ${context.getString(R.string.percent_text)},",
            "${model.getFormattedStartTime()}"
        )
    }
}

/**
 * Separates the parts with single spaces; with no arguments it returns an empty string.
 */
fun joinWithSpaces(vararg string: String): String = string.joinToString(" ")
