/*
 * Resolves the child views of the large highlight layout into one object. inflate creates the tree
 * detached, attaches it if asked, and passes it to bind. bind walks the required ids in a fixed
 * order, nesting each lookup inside the previous null check, and throws naming the first missing
 * id. A few lookups are not checked, and the image container is handled by its own nested binding.
 * The root ConstraintLayout is stored twice, as rootView and as container.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;
import com.veltavo.tve.ui.ExpandableTextView;
import com.veltavo.tve.ui.components.views.FocusAwareFrameLayout;

public final class HighlightLargeBinding implements ViewBinding {
    /**
     * Every field without a null-check note below is guaranteed non-null after bind returns.
     */
    public final AppCompatTextView episodeTitle;
    public final ExpandableTextView expandableTextView;
    /**
     * Null when the inflated layout has no fallback_image, so callers must check it before use.
     * The same holds for guideline, header and line.
     */
    public final AppCompatImageView fallbackImage;
    public final AppCompatTextView fallbackText;
    public final Guideline guideline;
    public final AppCompatTextView header;
    public final AppCompatTextView headline;
    /**
     * Same object as rootView, because bind passes its root for both constructor slots. A change
     * made through either field affects the same view.
     */
    public final ConstraintLayout container;
    /**
     * Nested binding for the included image container. Its own child views are resolved by
     * ImageContainerBinding.bind, not by this class.
     */
    public final ImageContainerBinding imageContainer;
    public final View line;
    public final AppCompatTextView liveBadge;
    public final AppCompatImageView lockIcon;
    /**
     * lockIconParent and playIconParent are FocusAwareFrameLayout instances. The casts in bind
     * fail with ClassCastException if the layout declares another class under these ids.
     */
    public final FocusAwareFrameLayout lockIconParent;
    public final AppCompatTextView overline;
    public final AppCompatImageView playIcon;
    public final FocusAwareFrameLayout playIconParent;
    public final ConstraintLayout rootView;
    public final AppCompatTextView scheduledStart;
    public final AppCompatTextView sectionTitle;
    public final AppCompatTextView underline;

    /**
     * Parameters follow the field declaration order, except that the root comes first. Many
     * parameters share the type AppCompatTextView, so passing them in another order would silently
     * swap fields instead of failing to compile.
     */
    public HighlightLargeBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, ExpandableTextView expandableTextView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView2, Guideline guideline, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, ConstraintLayout constraintLayout2, ImageContainerBinding imageContainerBinding, View view, AppCompatTextView appCompatTextView5, AppCompatImageView appCompatImageView2, FocusAwareFrameLayout focusAwareFrameLayout, AppCompatTextView appCompatTextView6, AppCompatImageView appCompatImageView3, FocusAwareFrameLayout focusAwareFrameLayout2, AppCompatTextView appCompatTextView7, AppCompatTextView appCompatTextView8, AppCompatTextView appCompatTextView9) {
        this.rootView = constraintLayout;
        this.episodeTitle = appCompatTextView;
        this.expandableTextView = expandableTextView;
        this.fallbackImage = appCompatImageView;
        this.fallbackText = appCompatTextView2;
        this.guideline = guideline;
        this.header = appCompatTextView3;
        this.headline = appCompatTextView4;
        this.container = constraintLayout2;
        this.imageContainer = imageContainerBinding;
        this.line = view;
        this.liveBadge = appCompatTextView5;
        this.lockIcon = appCompatImageView2;
        this.lockIconParent = focusAwareFrameLayout;
        this.overline = appCompatTextView6;
        this.playIcon = appCompatImageView3;
        this.playIconParent = focusAwareFrameLayout2;
        this.scheduledStart = appCompatTextView7;
        this.sectionTitle = appCompatTextView8;
        this.underline = appCompatTextView9;
    }

    public static HighlightLargeBinding bind(View view) {
        // If episodeTitle is found but expandableTextView is not, i ends as
        // R.id.expandableTextView. The message is then "Missing required view with ID: " followed
        // by "<package>:id/expandableTextView".
        int i = R.id.episodeTitle;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.episodeTitle);
        if (appCompatTextView != null) {
            i = R.id.expandableTextView;
            ExpandableTextView expandableTextView = (ExpandableTextView) ViewBindings.findChildViewById(view, R.id.expandableTextView);
            if (expandableTextView != null) {
                // fallback_image, guideline, header and line are optional in this layout
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.fallback_image);
                // i moves on only for required lookups. The optional fallback_image lookup above
                // leaves it unchanged, which is harmless because that lookup can never lead to the
                // throw.
                i = R.id.fallback_text;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.fallback_text);
                if (appCompatTextView2 != null) {
                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline);
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.header);
                    i = R.id.headline;
                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.headline);
                    if (appCompatTextView4 != null) {
                        // The root cast runs only once headline is found. A root that is not a
                        // ConstraintLayout throws ClassCastException here, before any later
                        // missing id could be reported.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        i = R.id.imageContainer;
                        // Kept as a plain View because it is handed to the nested binding rather
                        // than stored directly.
                        View imageContainerView = ViewBindings.findChildViewById(view, R.id.imageContainer);
                        if (imageContainerView != null) {
                            // Any failure to resolve the container's own children happens inside
                            // this nested call, not in the id checks that follow.
                            ImageContainerBinding bind = ImageContainerBinding.bind(imageContainerView);
                            // Not cast, so any view class is accepted under this id, and the
                            // result may be null.
                            View lineView = ViewBindings.findChildViewById(view, R.id.line);
                            i = R.id.liveBadge;
                            AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.liveBadge);
                            if (appCompatTextView5 != null) {
                                i = R.id.lock_icon;
                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.lock_icon);
                                if (appCompatImageView2 != null) {
                                    i = R.id.lock_icon_parent;
                                    FocusAwareFrameLayout focusAwareFrameLayout = (FocusAwareFrameLayout) ViewBindings.findChildViewById(view, R.id.lock_icon_parent);
                                    if (focusAwareFrameLayout != null) {
                                        i = R.id.overline;
                                        AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.overline);
                                        if (appCompatTextView6 != null) {
                                            i = R.id.play_icon;
                                            AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.play_icon);
                                            if (appCompatImageView3 != null) {
                                                i = R.id.play_icon_parent;
                                                FocusAwareFrameLayout focusAwareFrameLayout2 = (FocusAwareFrameLayout) ViewBindings.findChildViewById(view, R.id.play_icon_parent);
                                                if (focusAwareFrameLayout2 != null) {
                                                    i = R.id.scheduledStart;
                                                    AppCompatTextView appCompatTextView7 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.scheduledStart);
                                                    if (appCompatTextView7 != null) {
                                                        i = R.id.sectionTitle;
                                                        AppCompatTextView appCompatTextView8 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.sectionTitle);
                                                        if (appCompatTextView8 != null) {
                                                            i = R.id.underline;
                                                            AppCompatTextView appCompatTextView9 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.underline);
                                                            if (appCompatTextView9 != null) {
                                                                // constraintLayout is passed twice: first as
                                                                // rootView and again in the container slot. That is
                                                                // why getHighlightLargeParent and getRoot return the
                                                                // same view.
                                                                return new HighlightLargeBinding(constraintLayout, appCompatTextView, expandableTextView, appCompatImageView, appCompatTextView2, guideline, appCompatTextView3, appCompatTextView4, constraintLayout, bind, lineView, appCompatTextView5, appCompatImageView2, focusAwareFrameLayout, appCompatTextView6, appCompatImageView3, focusAwareFrameLayout2, appCompatTextView7, appCompatTextView8, appCompatTextView9);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a required lookup returned null. getResourceName turns
        // the id held in i into its "package:type/entry" name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static HighlightLargeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is inflated detached so the parent can supply layout params. It is added only
        // when z is true, which then requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.widget_highlight_large, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /** The root under its layout id (highlightLargeParent), as the view binding generator names it. */
    public ConstraintLayout getHighlightLargeParent() {
        // Returns container, which bind sets to the same object that getRoot returns.
        return this.container;
    }
}
