/*
 * Maps names that Luna's screens use to view ids from R.id. Most names alias the luna_-prefixed id
 * of the same name, but several point at an id with a different name. Two pairs share one id:
 * handleAdError and webView, and included and onAdapterEvent. A lookup through either name of a
 * pair finds the same view.
 */
package com.veltavo.luna;

/**
 * The view ids Luna's screens look up.
 */
public final class IdResources {
    public static final int adCounter = R.id.luna_adCounter;
    public static final int adPositionLiveData = R.id.luna_adPositionLiveData;
    public static final int bodySection = R.id.luna_bodySection;
    /**
     * Holds luna_page_container rather than an id named after the field.
     */
    public static final int braneLioAdapter = R.id.luna_page_container;
    public static final int contentPlayheadMs = R.id.luna_modal_container;
    /**
     * Holds luna_error_description.
     */
    public static final int countdownLabel = R.id.luna_error_description;
    public static final int countdownSubscription = R.id.luna_countdownSubscription;
    public static final int createEventStreamKey = R.id.luna_createEventStreamKey;
    public static final int currentAdBreak = R.id.luna_currentAdBreak;
    /**
     * The only entry whose id lacks the luna_ prefix.
     */
    public static final int currentStreamId = R.id.pageRecycler;
    public static final int dispatchPlaybackError = R.id.luna_dispatchPlaybackError;
    public static final int dispatchProgress = R.id.luna_dispatchProgress;
    public static final int fixedStickyHeaderContainer = R.id.luna_fixed_sticky_header_container;
    public static final int footerSection = R.id.luna_footerSection;
    public static final int formatter = R.id.luna_formatter;
    public static final int fourthEdit = R.id.luna_fourthEdit;
    public static final int fourthLayout = R.id.luna_fourthLayout;
    public static final int getAdCounter = R.id.luna_getAdCounter;
    public static final int getAdPosition = R.id.luna_getAdPosition;
    public static final int getCountdownLabel = R.id.luna_getCountdownLabel;
    /**
     * Same id as webView.
     */
    public static final int handleAdError = R.id.luna_web_view;
    public static final int headerSection = R.id.luna_headerSection;
    public static final int hideBraneLio = R.id.luna_hideBraneLio;
    public static final int included = R.id.luna_web_progress;
    public static final int isAdPlaying = R.id.luna_isAdPlaying;
    public static final int listSection = R.id.luna_listSection;
    /**
     * Holds luna_web_auth_toolbar.
     */
    public static final int logAdapterError = R.id.luna_web_auth_toolbar;
    public static final int logPlaybackError = R.id.luna_logPlaybackError;
    public static final int measureTime = R.id.luna_measureTime;
    public static final int onAdClicked = R.id.luna_onAdClicked;
    /**
     * Same id as included.
     */
    public static final int onAdapterEvent = R.id.luna_web_progress;
    public static final int onPlaybackProgress = R.id.luna_onPlaybackProgress;
    /**
     * Holds luna_error_retry.
     */
    public static final int playable = R.id.luna_error_retry;
    public static final int resolveStreamPosition = R.id.luna_resolveStreamPosition;
    public static final int sixthLayout = R.id.luna_sixthLayout;
    public static final int stickyHeaderContainer = R.id.luna_sticky_header_container;
    public static final int stopAd = R.id.luna_stopAd;
    public static final int switchView = R.id.luna_switchView;
    public static final int timeFormatter = R.id.luna_timeFormatter;
    public static final int userTrackingUseCase = R.id.luna_userTrackingUseCase;
    public static final int webView = R.id.luna_web_view;
}
