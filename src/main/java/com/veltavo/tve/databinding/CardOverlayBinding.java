/*
 * Binds the card overlay layout's FrameLayout root to its image, overlay icon, overlay container
 * and two progress bars. inflate builds the tree and passes it to bind. bind looks the five views
 * up in a fixed order and stops at the first one missing. It then throws a NullPointerException
 * naming that id, so no binding with a null field can exist.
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
 * Binding for the card_overlay layout, as the view binding generator writes it.
 */
public final class CardOverlayBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView image;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView overlayIcon;

    @NonNull
    public final android.widget.FrameLayout overlayView;

    @NonNull
    public final com.veltavo.tve.presentation.views.VideoProgressBar progressBar;

    @NonNull
    public final com.veltavo.tve.presentation.views.VideoProgressBar videoProgressBar;


    /**
     * Private, so bind is the only way to create one, and it passes in views it has already found.
     */
    private CardOverlayBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView image, @NonNull androidx.appcompat.widget.AppCompatImageView overlayIcon, @NonNull android.widget.FrameLayout overlayView, @NonNull com.veltavo.tve.presentation.views.VideoProgressBar progressBar, @NonNull com.veltavo.tve.presentation.views.VideoProgressBar videoProgressBar) {
        this.rootView = rootView;
        this.image = image;
        this.overlayIcon = overlayIcon;
        this.overlayView = overlayView;
        this.progressBar = progressBar;
        this.videoProgressBar = videoProgressBar;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the parent supplies layout params; attaching is
        // decided by attachToParent just below.
        View root = inflater.inflate(R.layout.card_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardOverlayBinding bind(@NonNull View rootView) {
        // Set before every lookup. If, say, overlayView is missing, id holds R.id.overlayView at
        // the break, and progressBar and videoProgressBar are never searched.
        int id;
        missingId:
        {
            id = R.id.image;
            androidx.appcompat.widget.AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.overlayIcon;
            androidx.appcompat.widget.AppCompatImageView overlayIcon = ViewBindings.findChildViewById(rootView, id);
            if (overlayIcon == null) {
                break missingId;
            }

            id = R.id.overlayView;
            android.widget.FrameLayout overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            // progressBar and videoProgressBar are separate ids of the same VideoProgressBar type;
            // each must be present on its own.
            id = R.id.progressBar;
            com.veltavo.tve.presentation.views.VideoProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.videoProgressBar;
            com.veltavo.tve.presentation.views.VideoProgressBar videoProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (videoProgressBar == null) {
                break missingId;
            }
            // All five lookups succeeded; the root must be a FrameLayout or this cast throws
            // ClassCastException.
            return new CardOverlayBinding((android.widget.FrameLayout) rootView, image, overlayIcon, overlayView, progressBar, videoProgressBar);
        }
        // Reached only through a break; the message carries the readable resource name of the
        // first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
