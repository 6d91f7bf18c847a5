/*
 * Binds poster_secondary_favorite, a LinearLayout root with an info button, a label badge, a title
 * text and an image container that CardOverlayBinding wraps in turn. inflate builds the tree and
 * defers to bind. bind looks up the four ids in field order, stops at the first absent one and
 * throws with its resource name. The nested binding is created while the outer lookups are still
 * running, so its own failures surface before infoButton, labelBadge or titleText are checked.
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
 * Binding for the poster_secondary_favorite layout, as the view binding generator writes it.
 */
public final class PosterSecondaryFavoriteBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    /**
     * This is a nested binding, not a plain view: CardOverlayBinding.bind builds it from the view
     * found at R.id.imageContainer.
     */
    @NonNull
    public final CardOverlayBinding imageContainer;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView infoButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView labelBadge;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;


    private PosterSecondaryFavoriteBinding(@NonNull android.widget.LinearLayout rootView, @NonNull CardOverlayBinding imageContainer, @NonNull androidx.appcompat.widget.AppCompatImageView infoButton, @NonNull androidx.appcompat.widget.AppCompatTextView labelBadge, @NonNull androidx.appcompat.widget.AppCompatTextView titleText) {
        this.rootView = rootView;
        this.imageContainer = imageContainer;
        this.infoButton = infoButton;
        this.labelBadge = labelBadge;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PosterSecondaryFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PosterSecondaryFavoriteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand so bind receives it instead of the
        // parent. attachToParent set to true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.poster_secondary_favorite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PosterSecondaryFavoriteBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.imageContainer;
            View imageContainerView = ViewBindings.findChildViewById(rootView, id);
            if (imageContainerView == null) {
                break missingId;
            }
            // Any exception from the nested bind propagates as it is and skips the missingId
            // handler below. Its message therefore reflects the nested binding's failure, not
            // R.id.imageContainer.
            CardOverlayBinding imageContainer = CardOverlayBinding.bind(imageContainerView);

            id = R.id.infoButton;
            androidx.appcompat.widget.AppCompatImageView infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }

            id = R.id.labelBadge;
            androidx.appcompat.widget.AppCompatTextView labelBadge = ViewBindings.findChildViewById(rootView, id);
            if (labelBadge == null) {
                break missingId;
            }

            id = R.id.titleText;
            androidx.appcompat.widget.AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // Reached only after all four lookups succeed. The root must be a LinearLayout or the
            // cast throws ClassCastException.
            return new PosterSecondaryFavoriteBinding((android.widget.LinearLayout) rootView, imageContainer, infoButton, labelBadge, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
