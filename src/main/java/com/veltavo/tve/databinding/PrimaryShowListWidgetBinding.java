/*
 * Binds a show-list tile: a ConstraintLayout with an image container, a badge label, a network
 * icon, a tile badge and a title. The image container is not stored as a view; it is wrapped at
 * once in a nested CardOverlayBinding. bind checks the five children in order, setting i before
 * each lookup, and names the first one missing. inflate builds the tile detached, adds it to a
 * parent on request, and binds it.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;
import com.veltavo.tve.presentation.badge.ui.CustomBadgeLabelView;

public final class PrimaryShowListWidgetBinding implements ViewBinding {
    /**
     * Holds a nested binding built from the imageContainer child rather than the child view
     * itself.
     */
    public final CardOverlayBinding imageContainer;
    public final CustomBadgeLabelView labelBadge;
    public final AppCompatImageView networkIcon;
    public final ConstraintLayout root;
    public final AppCompatTextView tileBadge;
    public final AppCompatTextView titleText;

    public PrimaryShowListWidgetBinding(ConstraintLayout constraintLayout, CardOverlayBinding cardOverlayBinding, CustomBadgeLabelView customBadgeLabelView, AppCompatImageView appCompatImageView, AppCompatTextView tileBadge, AppCompatTextView titleText) {
        this.root = constraintLayout;
        this.imageContainer = cardOverlayBinding;
        this.labelBadge = customBadgeLabelView;
        this.networkIcon = appCompatImageView;
        this.tileBadge = tileBadge;
        this.titleText = titleText;
    }

    public static PrimaryShowListWidgetBinding bind(View view) {
        int i = R.id.imageContainer;
        // Looked up as a plain View because only the nested binding needs its concrete type.
        View imageContainerView = ViewBindings.findChildViewById(view, R.id.imageContainer);
        if (imageContainerView != null) {
            // The nested binding is built as soon as its container is found, before the remaining
            // lookups. If CardOverlayBinding.bind throws, that exception propagates and the later
            // views here are never checked.
            CardOverlayBinding cardOverlayBinding = CardOverlayBinding.bind(imageContainerView);
            i = R.id.labelBadge;
            // The cast to CustomBadgeLabelView fails with ClassCastException for another class
            // under this id; null passes through to the missing-view error.
            CustomBadgeLabelView customBadgeLabelView = (CustomBadgeLabelView) ViewBindings.findChildViewById(view, R.id.labelBadge);
            if (customBadgeLabelView != null) {
                i = R.id.networkIcon;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.networkIcon);
                if (appCompatImageView != null) {
                    i = R.id.tileBadge;
                    AppCompatTextView tileBadge = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tileBadge);
                    if (tileBadge != null) {
                        // The title id comes from com.comscore.R rather than the app's R, and a
                        // missing title is reported under that constant's resource name.
                        i = com.comscore.R.id.title;
                        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, com.comscore.R.id.title);
                        if (titleText != null) {
                            return new PrimaryShowListWidgetBinding((ConstraintLayout) view, cardOverlayBinding, customBadgeLabelView, appCompatImageView, tileBadge, titleText);
                        }
                    }
                }
            }
        }
        // Reached after any failed null check; i names the first missing view. Example: a missing
        // networkIcon, with the image container and label badge present, reports networkIcon.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static PrimaryShowListWidgetBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so bind gets the tile's own root; addView then attaches it only
        // when z is true, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.primary_show_list_widget, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
