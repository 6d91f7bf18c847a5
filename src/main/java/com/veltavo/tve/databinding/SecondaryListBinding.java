/*
 * Binds secondary_list, a LinearLayout root with an image and three text views for title, subtitle
 * and template text, into a holder of final references. inflate creates the tree and forwards its
 * root to bind. bind checks image, subtitleText, templateText and titleText in that order, so the
 * thrown message always names the earliest missing one. A successful bind returns all four views
 * non-null, as the NonNull field annotations require.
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
 * Binding for the secondary_list layout, as the view binding generator writes it.
 */
public final class SecondaryListBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView image;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView templateText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;


    private SecondaryListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView image, @NonNull androidx.appcompat.widget.AppCompatTextView subtitleText, @NonNull androidx.appcompat.widget.AppCompatTextView templateText, @NonNull androidx.appcompat.widget.AppCompatTextView titleText) {
        this.rootView = rootView;
        this.image = image;
        this.subtitleText = subtitleText;
        this.templateText = templateText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SecondaryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SecondaryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from the root's
        // layout attributes while still returning the root. attachToParent set to true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.secondary_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SecondaryListBinding bind(@NonNull View rootView) {
        int id;
        // The label names a block, not a loop: break jumps past the return to the error path with
        // id still set to the failed lookup. For example, if image and subtitleText are found but
        // templateText is not, id holds R.id.templateText.
        missingId:
        {
            id = R.id.image;
            androidx.appcompat.widget.AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            androidx.appcompat.widget.AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.templateText;
            androidx.appcompat.widget.AppCompatTextView templateText = ViewBindings.findChildViewById(rootView, id);
            if (templateText == null) {
                break missingId;
            }

            id = R.id.titleText;
            androidx.appcompat.widget.AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // The root cast to LinearLayout throws ClassCastException if the layout's root is of
            // another type.
            return new SecondaryListBinding((android.widget.LinearLayout) rootView, image, subtitleText, templateText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
