/*
 * Wraps an inflated tabbed_detail tree, whose root is a LinearLayout, in an object with typed
 * references to ten required child views and a nested binding for the card overlay. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up all eleven ids in a fixed
 * order and builds the binding only when every one is found. The fields point at the views inside
 * that tree, not at copies, so changing a view through a field changes what is on screen.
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
 * Binding for the tabbed_detail layout, as the view binding generator writes it.
 */
public final class TabbedDetailBinding implements ViewBinding {
    /**
     * Root of the tree that bind received; it is private and exposed only through getRoot.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;
    /**
     * Built by passing the view found under R.id.cardOverlay to CardOverlayBinding.bind, so its
     * own children come from that binding.
     */
    @NonNull
    public final CardOverlayBinding cardOverlay;

    @NonNull
    public final android.widget.FrameLayout cardRoot;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView descriptionText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView detailsText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView episodesText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView infoButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView lockIcon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView metaText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView newBadge;

    /**
     * Typed only as View; bind applies no narrower type to this id.
     */
    @NonNull
    public final android.view.View nowPlaying;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;


    /**
     * Private, so an instance exists only after bind has found every required view.
     */
    private TabbedDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CardOverlayBinding cardOverlay, @NonNull android.widget.FrameLayout cardRoot, @NonNull androidx.appcompat.widget.AppCompatTextView descriptionText, @NonNull androidx.appcompat.widget.AppCompatTextView detailsText, @NonNull androidx.appcompat.widget.AppCompatTextView episodesText, @NonNull androidx.appcompat.widget.AppCompatImageView infoButton, @NonNull androidx.appcompat.widget.AppCompatImageView lockIcon, @NonNull androidx.appcompat.widget.AppCompatTextView metaText, @NonNull androidx.appcompat.widget.AppCompatTextView newBadge, @NonNull android.view.View nowPlaying, @NonNull androidx.appcompat.widget.AppCompatTextView title) {
        this.rootView = rootView;
        this.cardOverlay = cardOverlay;
        this.cardRoot = cardRoot;
        this.descriptionText = descriptionText;
        this.detailsText = detailsText;
        this.episodesText = episodesText;
        this.infoButton = infoButton;
        this.lockIcon = lockIcon;
        this.metaText = metaText;
        this.newBadge = newBadge;
        this.nowPlaying = nowPlaying;
        this.title = title;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabbedDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabbedDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are built for that container;
        // attaching is always left to the check below, not to the inflater.
        View root = inflater.inflate(R.layout.tabbed_detail, parent, false);
        if (attachToParent) {
            // Whenever attachToParent is true, parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabbedDetailBinding bind(@NonNull View rootView) {
        // Each step stores the id before its lookup, so after a break, id holds the first id that
        // was not found.
        int id;
        // A break out of this labeled block skips the constructor and falls through to the
        // exception after the block.
        missingId:
        {
            id = R.id.cardOverlay;
            View cardOverlayView = ViewBindings.findChildViewById(rootView, id);
            if (cardOverlayView == null) {
                break missingId;
            }
            // The overlay binding is created before the remaining lookups run, so it is built even
            // when a later id turns out to be missing.
            CardOverlayBinding cardOverlay = CardOverlayBinding.bind(cardOverlayView);

            id = R.id.cardRoot;
            android.widget.FrameLayout cardRoot = ViewBindings.findChildViewById(rootView, id);
            if (cardRoot == null) {
                break missingId;
            }

            id = R.id.descriptionText;
            androidx.appcompat.widget.AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.detailsText;
            androidx.appcompat.widget.AppCompatTextView detailsText = ViewBindings.findChildViewById(rootView, id);
            if (detailsText == null) {
                break missingId;
            }

            id = R.id.episodesText;
            androidx.appcompat.widget.AppCompatTextView episodesText = ViewBindings.findChildViewById(rootView, id);
            if (episodesText == null) {
                break missingId;
            }

            id = R.id.infoButton;
            androidx.appcompat.widget.AppCompatImageView infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.lockIcon;
            androidx.appcompat.widget.AppCompatImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
            if (lockIcon == null) {
                break missingId;
            }

            id = R.id.metaText;
            androidx.appcompat.widget.AppCompatTextView metaText = ViewBindings.findChildViewById(rootView, id);
            if (metaText == null) {
                break missingId;
            }

            id = R.id.newBadge;
            androidx.appcompat.widget.AppCompatTextView newBadge = ViewBindings.findChildViewById(rootView, id);
            if (newBadge == null) {
                break missingId;
            }

            id = R.id.nowPlaying;
            android.view.View nowPlaying = ViewBindings.findChildViewById(rootView, id);
            if (nowPlaying == null) {
                break missingId;
            }

            id = R.id.title;
            androidx.appcompat.widget.AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // The cast to LinearLayout means a root of any other class fails here with a
            // ClassCastException, even when every child was found.
            return new TabbedDetailBinding((android.widget.LinearLayout) rootView, cardOverlay, cardRoot, descriptionText, detailsText, episodesText, infoButton, lockIcon, metaText, newBadge, nowPlaying, title);
        }
        // Suppose cardRoot and title are both absent: the break at the cardRoot check leaves id at
        // R.id.cardRoot, so only that name is reported, in the package:id/name form that
        // getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
