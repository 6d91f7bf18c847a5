/*
 * Holds direct references to the views of the detail_favorite_list layout so callers can use them
 * without repeated lookups. The inflate methods build the view tree and always pass its root to
 * bind. bind looks up each required child by id in a fixed order and wraps the poster sub-layout
 * in its own PosterLayoutBinding. Only then does it call the private constructor. If any lookup
 * returns null, bind stops at that view and throws an exception naming its resource, so a returned
 * instance never holds a null field.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

/**
 * Binding for the detail_favorite_list layout, as the view binding generator writes it.
 */
public final class DetailFavoriteListBinding implements ViewBinding {
    /**
     * The root is kept private and exposed only through getRoot. Its LinearLayout type comes from
     * the cast at the end of bind.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.FrameLayout clickableContainer;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView customBadge;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView description;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton infoButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView lockIcon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView moreEpisodesText;

    /**
     * This is a nested binding, not a view. It is built by PosterLayoutBinding.bind from the view
     * found under R.id.posterLayout.
     */
    @NonNull
    public final PosterLayoutBinding posterLayout;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView seasonEpisodeText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;


    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * none of these arguments is null.
     */
    private DetailFavoriteListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.FrameLayout clickableContainer, @NonNull androidx.appcompat.widget.AppCompatTextView customBadge, @NonNull androidx.appcompat.widget.AppCompatTextView description, @NonNull androidx.appcompat.widget.AppCompatButton infoButton, @NonNull androidx.appcompat.widget.AppCompatImageView lockIcon, @NonNull androidx.appcompat.widget.AppCompatTextView moreEpisodesText, @NonNull PosterLayoutBinding posterLayout, @NonNull androidx.appcompat.widget.AppCompatTextView seasonEpisodeText, @NonNull androidx.appcompat.widget.AppCompatTextView title) {
        this.rootView = rootView;
        this.clickableContainer = clickableContainer;
        this.customBadge = customBadge;
        this.description = description;
        this.infoButton = infoButton;
        this.lockIcon = lockIcon;
        this.moreEpisodesText = moreEpisodesText;
        this.posterLayout = posterLayout;
        this.seasonEpisodeText = seasonEpisodeText;
        this.title = title;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached. The
        // caller must add it where it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailFavoriteListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed but attaching is always false here, so the inflater returns this
        // layout's own root and not the parent. The addView call below does the attaching. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.detail_favorite_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailFavoriteListBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break out of the labeled block it
        // names exactly the view that was missing.
        int id;
        // Each null check breaks out of this block instead of returning. The code after the block
        // runs only when a view is missing. Example: if clickableContainer and customBadge are
        // found but description is not, id is R.id.description when the break runs, and the
        // message names that resource.
        missingId:
        {
            id = R.id.clickableContainer;
            android.widget.FrameLayout clickableContainer = ViewBindings.findChildViewById(rootView, id);
            if (clickableContainer == null) {
                break missingId;
            }

            id = R.id.customBadge;
            androidx.appcompat.widget.AppCompatTextView customBadge = ViewBindings.findChildViewById(rootView, id);
            if (customBadge == null) {
                break missingId;
            }

            id = R.id.description;
            androidx.appcompat.widget.AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.infoButton;
            androidx.appcompat.widget.AppCompatButton infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.lockIcon;
            androidx.appcompat.widget.AppCompatImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
            if (lockIcon == null) {
                break missingId;
            }

            id = R.id.moreEpisodesText;
            androidx.appcompat.widget.AppCompatTextView moreEpisodesText = ViewBindings.findChildViewById(rootView, id);
            if (moreEpisodesText == null) {
                break missingId;
            }

            // The poster is looked up as a plain View and then wrapped. Its own bind runs before
            // the remaining lookups; if a later view is missing, that nested binding is simply
            // dropped.
            id = R.id.posterLayout;
            View posterLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (posterLayoutView == null) {
                break missingId;
            }
            PosterLayoutBinding posterLayout = PosterLayoutBinding.bind(posterLayoutView);

            id = R.id.seasonEpisodeText;
            androidx.appcompat.widget.AppCompatTextView seasonEpisodeText = ViewBindings.findChildViewById(rootView, id);
            if (seasonEpisodeText == null) {
                break missingId;
            }

            id = R.id.title;
            androidx.appcompat.widget.AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // Reached only when all nine lookups succeeded. The root passed to bind must be a
            // LinearLayout, or this cast throws ClassCastException.
            return new DetailFavoriteListBinding((android.widget.LinearLayout) rootView, clickableContainer, customBadge, description, infoButton, lockIcon, moreEpisodesText, posterLayout, seasonEpisodeText, title);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message. It
        // throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
