/*
 * Gives typed access to the video_progress_bar layout, which has a FrameLayout root and one
 * required ProgressBar. Both inflate overloads inflate the layout and hand the root to bind. When
 * the progressBar id is missing, bind throws a NullPointerException that names it.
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
 * Binding for the video_progress_bar layout, as the view binding generator writes it.
 */
public final class VideoProgressBarBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.ProgressBar progressBar;


    private VideoProgressBarBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoProgressBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is done by the check below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.video_progress_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoProgressBarBinding bind(@NonNull View rootView) {
        // Set before the lookup so that, once the block is left, the exception can name the id
        // that was not found.
        int id;
        missingId:
        {
            id = R.id.progressBar;
            android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // The cast to FrameLayout means a root of another class throws a ClassCastException,
            // even when the progress bar was found.
            return new VideoProgressBarBinding((android.widget.FrameLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
