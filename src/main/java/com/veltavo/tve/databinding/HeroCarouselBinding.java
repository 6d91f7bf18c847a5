/*
 * Binds the hero_carousel layout, whose LinearLayout root holds a ViewPager2 and a
 * HeroPagerIndicator. inflate inflates the layout, optionally attaches it to a parent, then passes
 * the root to bind. bind looks up both views and, if either is absent, throws a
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
 * Binding for the hero_carousel layout, as the view binding generator writes it.
 */
public final class HeroCarouselBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 heroViewPager;

    @NonNull
    public final com.veltavo.tve.ui.components.views.hero.pagerindicator.HeroPagerIndicator pagerIndicator;


    private HeroCarouselBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.viewpager2.widget.ViewPager2 heroViewPager, @NonNull com.veltavo.tve.ui.components.views.hero.pagerindicator.HeroPagerIndicator pagerIndicator) {
        this.rootView = rootView;
        this.heroViewPager = heroViewPager;
        this.pagerIndicator = pagerIndicator;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeroCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeroCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // so bind receives the right view; attaching happens just after.
        View root = inflater.inflate(R.layout.hero_carousel, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeroCarouselBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching. On the first null, break leaves this block
        // with id still holding that view's id, which the error below uses.
        missingId:
        {
            id = R.id.heroViewPager;
            // findChildViewById searches the descendants of rootView, not rootView itself.
            androidx.viewpager2.widget.ViewPager2 heroViewPager = ViewBindings.findChildViewById(rootView, id);
            if (heroViewPager == null) {
                break missingId;
            }

            id = R.id.pagerIndicator;
            com.veltavo.tve.ui.components.views.hero.pagerindicator.HeroPagerIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pagerIndicator == null) {
                break missingId;
            }
            // The cast requires the bound root to be a LinearLayout.
            return new HeroCarouselBinding((android.widget.LinearLayout) rootView, heroViewPager, pagerIndicator);
        }
        // getResourceName gives the package:type/entry form of the id, so a missing pager
        // indicator yields a message ending in id/pagerIndicator.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
