/*
 * Binds the web view screen's layout. inflate builds the view tree from R.layout.activity_web_view
 * and hands it to bind. bind looks up the toolbar container and the WebView by id and keeps them
 * together with the LinearLayout root. A layout that lacks either view makes bind throw a
 * NullPointerException naming the missing id, and no binding is returned.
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
 * Binding for the activity_web_view layout, as the view binding generator writes it.
 */
public final class ActivityWebViewBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.FrameLayout toolbarContainer;

    @NonNull
    public final android.webkit.WebView webview;


    private ActivityWebViewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.FrameLayout toolbarContainer, @NonNull android.webkit.WebView webview) {
        this.rootView = rootView;
        this.toolbarContainer = toolbarContainer;
        this.webview = webview;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, parent only supplies layout params; the attach happens below.
        // attachToParent true with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the view that was not found.
        missingId:
        {
            id = R.id.toolbarContainer;
            android.widget.FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }

            id = R.id.webview;
            android.webkit.WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivityWebViewBinding((android.widget.LinearLayout) rootView, toolbarContainer, webview);
        }
        // getResourceName turns the int id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
