/*
 * Binds the highlight_video layout: a LinearLayout root holding a ViewFlipper, a
 * HighlightLargeWidget and a HighlightMiniListWidget. inflate inflates the layout unattached,
 * attaches it on request, then calls bind. bind finds the three views in order and throws a
 * NullPointerException naming the first id it could not find.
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
 * Binding for the highlight_video layout, as the view binding generator writes it.
 */
public final class HighlightVideoBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.ViewFlipper flipper;

    @NonNull
    public final com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightLargeWidget highlight;

    @NonNull
    public final com.veltavo.tve.ui.components.views.contentgrid.cards.HighlightMiniListWidget mini;


    private HighlightVideoBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ViewFlipper flipper, @NonNull com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightLargeWidget highlight, @NonNull com.veltavo.tve.ui.components.views.contentgrid.cards.HighlightMiniListWidget mini) {
        this.rootView = rootView;
        this.flipper = flipper;
        this.highlight = highlight;
        this.mini = mini;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HighlightVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HighlightVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root rather than the parent, so
        // bind receives the LinearLayout it casts.
        View root = inflater.inflate(R.layout.highlight_video, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HighlightVideoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id before searching, so a break leaves id on the view that was
        // missing.
        missingId:
        {
            id = R.id.flipper;
            android.widget.ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
            if (flipper == null) {
                break missingId;
            }

            id = R.id.highlight;
            // findChildViewById searches every descendant of rootView, so highlight and mini are
            // found whether or not they sit inside the flipper; only their presence and class are
            // checked.
            com.veltavo.tve.ui.components.views.tabbed.content.highlight.HighlightLargeWidget highlight = ViewBindings.findChildViewById(rootView, id);
            if (highlight == null) {
                break missingId;
            }

            id = R.id.mini;
            com.veltavo.tve.ui.components.views.contentgrid.cards.HighlightMiniListWidget mini = ViewBindings.findChildViewById(rootView, id);
            if (mini == null) {
                break missingId;
            }
            // Reached only when all three views exist; the cast requires the root to be a
            // LinearLayout.
            return new HighlightVideoBinding((android.widget.LinearLayout) rootView, flipper, highlight, mini);
        }
        // When several views are absent, the earliest lookup wins. If flipper and mini are both
        // missing, id is R.id.flipper, because that lookup runs first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
