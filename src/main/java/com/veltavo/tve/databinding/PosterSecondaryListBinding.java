/*
 * Binds poster_secondary_list, a LinearLayout root holding a label, a label badge, a network icon,
 * a title and an overlay subtree wrapped by OverlayBinding. bind resolves the five ids in the
 * order label, labelBadge, networkIcon, overlay, title and throws on the first missing one;
 * inflate only creates the tree first. Because the overlay is handed to OverlayBinding.bind, the
 * overlay view must itself be a LinearLayout with image and title children.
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
 * Binding for the poster_secondary_list layout, as the view binding generator writes it.
 */
public final class PosterSecondaryListBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView label;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView labelBadge;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView networkIcon;

    /**
     * Gives typed access to the overlay's image and title; its root is the view found at
     * R.id.overlay.
     */
    @NonNull
    public final OverlayBinding overlay;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;


    private PosterSecondaryListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatTextView label, @NonNull androidx.appcompat.widget.AppCompatTextView labelBadge, @NonNull androidx.appcompat.widget.AppCompatImageView networkIcon, @NonNull OverlayBinding overlay, @NonNull androidx.appcompat.widget.AppCompatTextView title) {
        this.rootView = rootView;
        this.label = label;
        this.labelBadge = labelBadge;
        this.networkIcon = networkIcon;
        this.overlay = overlay;
        this.title = title;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PosterSecondaryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PosterSecondaryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching by hand after an unattached inflate keeps root pointing at the new
        // LinearLayout. parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.poster_secondary_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PosterSecondaryListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.label;
            androidx.appcompat.widget.AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.labelBadge;
            androidx.appcompat.widget.AppCompatTextView labelBadge = ViewBindings.findChildViewById(rootView, id);
            if (labelBadge == null) {
                break missingId;
            }

            id = R.id.networkIcon;
            androidx.appcompat.widget.AppCompatImageView networkIcon = ViewBindings.findChildViewById(rootView, id);
            if (networkIcon == null) {
                break missingId;
            }

            id = R.id.overlay;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }
            // Failures inside OverlayBinding.bind throw directly and bypass this method's
            // missingId path. For example, an overlay without its title yields a message naming
            // R.id.title, while this method's own title check has not run yet.
            OverlayBinding overlay = OverlayBinding.bind(overlayView);

            id = R.id.title;
            androidx.appcompat.widget.AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // The root cast requires a LinearLayout; any other root type throws ClassCastException
            // after all children have been found.
            return new PosterSecondaryListBinding((android.widget.LinearLayout) rootView, label, labelBadge, networkIcon, overlay, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
