/*
 * Binds the hero_carousel_item layout: ten required views under a LinearLayout root. They include
 * ctaButton with its FrameLayout ctaButtonLayout, several text views, the homeHeroTitleImage and
 * image views, and liveBadge and newBadge. inflate inflates the layout without attaching, attaches
 * it to the parent if asked, then calls bind. bind looks the views up one at a time in a fixed
 * order and builds the binding only when all ten exist; otherwise it throws a NullPointerException
 * naming the first missing id.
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
 * Binding for the hero_carousel_item layout, as the view binding generator writes it.
 */
public final class HeroCarouselItemBinding implements ViewBinding {
    /**
     * The layout root returned by getRoot; it is the view passed to bind, not a child of it.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton ctaButton;

    @NonNull
    public final android.widget.FrameLayout ctaButtonLayout;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView description;

    @NonNull
    public final android.widget.FrameLayout focusView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView homeHeroTitleImage;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView image;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView liveBadge;

    /**
     * A custom view class, located and cast exactly like the widgets around it, with no further
     * setup in this binding.
     */
    @NonNull
    public final com.veltavo.tve.presentation.badge.ui.CustomBadgeComposeView newBadge;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView secondaryTitle;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;


    private HeroCarouselItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatButton ctaButton, @NonNull android.widget.FrameLayout ctaButtonLayout, @NonNull androidx.appcompat.widget.AppCompatTextView description, @NonNull android.widget.FrameLayout focusView, @NonNull androidx.appcompat.widget.AppCompatImageView homeHeroTitleImage, @NonNull androidx.appcompat.widget.AppCompatImageView image, @NonNull androidx.appcompat.widget.AppCompatTextView liveBadge, @NonNull com.veltavo.tve.presentation.badge.ui.CustomBadgeComposeView newBadge, @NonNull androidx.appcompat.widget.AppCompatTextView secondaryTitle, @NonNull androidx.appcompat.widget.AppCompatTextView title) {
        this.rootView = rootView;
        this.ctaButton = ctaButton;
        this.ctaButtonLayout = ctaButtonLayout;
        this.description = description;
        this.focusView = focusView;
        this.homeHeroTitleImage = homeHeroTitleImage;
        this.image = image;
        this.liveBadge = liveBadge;
        this.newBadge = newBadge;
        this.secondaryTitle = secondaryTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeroCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeroCarouselItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root rather than the parent; the optional
        // attach is done by hand below.
        View root = inflater.inflate(R.layout.hero_carousel_item, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeroCarouselItemBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks past the return with id naming the view that was not found. Ids
        // are tried in the order written, so when ctaButton and title are both absent only
        // ctaButton is reported.
        missingId:
        {
            id = R.id.ctaButton;
            // findChildViewById is generic, so the result is cast to the declared type. A view
            // that has this id but a different class causes a ClassCastException instead of the
            // missing-view error.
            androidx.appcompat.widget.AppCompatButton ctaButton = ViewBindings.findChildViewById(rootView, id);
            if (ctaButton == null) {
                break missingId;
            }

            id = R.id.ctaButtonLayout;
            android.widget.FrameLayout ctaButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (ctaButtonLayout == null) {
                break missingId;
            }

            id = R.id.description;
            androidx.appcompat.widget.AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.focusView;
            android.widget.FrameLayout focusView = ViewBindings.findChildViewById(rootView, id);
            if (focusView == null) {
                break missingId;
            }

            id = R.id.homeHeroTitleImage;
            androidx.appcompat.widget.AppCompatImageView homeHeroTitleImage = ViewBindings.findChildViewById(rootView, id);
            if (homeHeroTitleImage == null) {
                break missingId;
            }

            id = R.id.image;
            androidx.appcompat.widget.AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // liveBadge is a text view and newBadge below is a custom view; each is checked only
            // for presence, like the others.
            id = R.id.liveBadge;
            androidx.appcompat.widget.AppCompatTextView liveBadge = ViewBindings.findChildViewById(rootView, id);
            if (liveBadge == null) {
                break missingId;
            }

            id = R.id.newBadge;
            com.veltavo.tve.presentation.badge.ui.CustomBadgeComposeView newBadge = ViewBindings.findChildViewById(rootView, id);
            if (newBadge == null) {
                break missingId;
            }

            id = R.id.secondaryTitle;
            androidx.appcompat.widget.AppCompatTextView secondaryTitle = ViewBindings.findChildViewById(rootView, id);
            if (secondaryTitle == null) {
                break missingId;
            }

            id = R.id.title;
            androidx.appcompat.widget.AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // Reached only when all ten lookups succeed; the cast requires rootView to be a
            // LinearLayout.
            return new HeroCarouselItemBinding((android.widget.LinearLayout) rootView, ctaButton, ctaButtonLayout, description, focusView, homeHeroTitleImage, image, liveBadge, newBadge, secondaryTitle, title);
        }
        // Turns the failing id into its full resource name for the message, for example one ending
        // in id/liveBadge when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
