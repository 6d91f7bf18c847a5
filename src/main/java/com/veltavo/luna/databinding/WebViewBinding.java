/*
 * Binds a frame holding a web view and a loading indicator. bind finds the indicator by id and
 * hands it to ProgressBarBinding, then finds the WebView. inflate builds the layout from
 * LayoutResources.webViewLayout before binding it. A missing view ends in a NullPointerException
 * naming its id.
 */
package com.veltavo.luna.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.luna.IdResources;
import com.veltavo.luna.LayoutResources;

/**
 * A view binding class for a layout holding a web view and a loading indicator.
 */
public final class WebViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    /**
     * loadingIndicator is a nested binding. ProgressBarBinding treats its root as the bar itself,
     * so the view under this id must be a ProgressBar.
     */
    @NonNull
    public final ProgressBarBinding loadingIndicator;
    @NonNull
    public final WebView webView;

    public WebViewBinding(
            @NonNull FrameLayout root,
            @NonNull ProgressBarBinding loadingIndicator,
            @NonNull WebView webView
    ) {
        this.root = root;
        this.loadingIndicator = loadingIndicator;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        @SuppressLint("ResourceType") int id;
        missingId:
        {
            id = IdResources.onAdapterEvent;
            View loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }
            // ProgressBarBinding.bind casts without a child lookup, so a wrong view type throws
            // ClassCastException here rather than the missing-view error.
            ProgressBarBinding binding = ProgressBarBinding.bind(loadingIndicator);

            id = IdResources.handleAdError;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new WebViewBinding((FrameLayout) rootView, binding, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflating against the parent with attach set to false lets it supply layout parameters. When
     * attachToParent is true, parent must be non-null, because addView is called on it before bind
     * runs.
     */
    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.webViewLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
