/*
 * Wraps a layout whose root is itself the progress bar. bind needs no child lookup, and root and
 * progressBar refer to the same view.
 */
package com.veltavo.luna.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for a layout made of a single progress bar.
 */
public final class ProgressBarBinding implements ViewBinding {
    @NonNull
    public final ProgressBar root;
    @NonNull
    public final ProgressBar progressBar;

    public ProgressBarBinding(
            @NonNull ProgressBar root,
            @NonNull ProgressBar progressBar
    ) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ProgressBar getRoot() {
        return root;
    }

    @NonNull
    public static ProgressBarBinding bind(@NonNull View rootView) {
        // A null root is rejected up front, with the parameter name as the message. A root that is
        // not a ProgressBar fails at the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ProgressBar progressBar = (ProgressBar) rootView;

        return new ProgressBarBinding((ProgressBar) rootView, progressBar);
    }
}
