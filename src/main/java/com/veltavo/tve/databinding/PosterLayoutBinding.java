/*
 * Binds the poster_layout tree, a FrameLayout root holding one required image view, into a holder
 * with a final reference to that image. inflate creates the views and passes the root to bind.
 * bind can also wrap a tree inflated elsewhere, and it throws at once if the image id is absent.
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
 * Binding for the poster_layout layout, as the view binding generator writes it.
 */
public final class PosterLayoutBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView image;


    private PosterLayoutBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PosterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PosterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the root afterwards keeps root as the inflated
        // FrameLayout rather than the parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.poster_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PosterLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // This is the only required child. When it is missing, id still holds R.id.image and
            // the block is left so the method throws.
            id = R.id.image;
            androidx.appcompat.widget.AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            // The cast needs a FrameLayout root; any other root type throws ClassCastException
            // here.
            return new PosterLayoutBinding((android.widget.FrameLayout) rootView, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
