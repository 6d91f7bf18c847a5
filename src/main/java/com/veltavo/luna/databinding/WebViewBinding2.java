/*
 * Binds a FrameLayout-rooted layout holding a WebView and an included progress-bar layout. bind
 * checks the WebView first and then the include, stopping at the first missing view; inflate
 * inflates the layout and hands its root to bind.
 */
package com.veltavo.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.luna.IdResources;
import com.veltavo.luna.LayoutResources;

public final class WebViewBinding2 implements ViewBinding {
    public final FrameLayout root;
    public final WebView webView;
    public final ProgressBarBinding included;

    public WebViewBinding2(FrameLayout root, WebView webView, ProgressBarBinding included) {
        this.root = root;
        this.webView = webView;
        this.included = included;
    }

    public static WebViewBinding2 bind(View rootView) {
        // id is overwritten before each lookup, so the shared throw below reports whichever view
        // was missing.
        int id;
        id = IdResources.webView;
        WebView webView = ((WebView) (ViewBindings.findChildViewById(rootView, id)));
        if (webView != null) {
            id = IdResources.included;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included != null) {
                ProgressBarBinding binding0 = ProgressBarBinding.bind(included);
                return new WebViewBinding2(((FrameLayout) (rootView)), webView, binding0);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static WebViewBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false and then adding the view by hand keeps root as the new view
        // itself, since inflating with true would return parent instead. A null parent fails at
        // addView when attachToParent is true.
        View root = inflater.inflate(LayoutResources.webViewLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return WebViewBinding2.bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
