/*
 * Exposes the live_page layout: a LinearLayout root holding a ViewFlipper, a
 * HighlightMiniListWidget and an UpNextTextWidget. inflate builds the tree, and bind resolves the
 * three children in a fixed order, so either every field is filled or the call fails on the first
 * absent id.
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
 * Binding for the live_page layout, as the view binding generator writes it.
 */
public final class LivePageBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.ViewFlipper flipper;

    @NonNull
    public final com.veltavo.tve.ui.components.views.contentgrid.cards.HighlightMiniListWidget highlightMini;

    @NonNull
    public final com.veltavo.tve.ui.components.views.UpNextTextWidget upNext;


    /**
     * Receives only views that bind has already verified, and stores them in final fields.
     */
    private LivePageBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ViewFlipper flipper, @NonNull com.veltavo.tve.ui.components.views.contentgrid.cards.HighlightMiniListWidget highlightMini, @NonNull com.veltavo.tve.ui.components.views.UpNextTextWidget upNext) {
        this.rootView = rootView;
        this.flipper = flipper;
        this.highlightMini = highlightMini;
        this.upNext = upNext;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LivePageBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent, for callers that will place the root themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LivePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; when attachToParent is true, a non-null parent
        // receives the root through addView.
        View root = inflater.inflate(R.layout.live_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LivePageBinding bind(@NonNull View rootView) {
        int id;
        // Order matters for the message. If flipper and highlightMini resolve but upNext does not,
        // the break leaves id equal to R.id.upNext, and that name is reported.
        missingId:
        {
            id = R.id.flipper;
            android.widget.ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
            if (flipper == null) {
                break missingId;
            }

            id = R.id.highlightMini;
            // A view found under this id must be of the declared widget type for the assignment to
            // hold.
            com.veltavo.tve.ui.components.views.contentgrid.cards.HighlightMiniListWidget highlightMini = ViewBindings.findChildViewById(rootView, id);
            if (highlightMini == null) {
                break missingId;
            }

            id = R.id.upNext;
            com.veltavo.tve.ui.components.views.UpNextTextWidget upNext = ViewBindings.findChildViewById(rootView, id);
            if (upNext == null) {
                break missingId;
            }
            // Requires the layout root to be a LinearLayout, otherwise this cast throws.
            return new LivePageBinding((android.widget.LinearLayout) rootView, flipper, highlightMini, upNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
