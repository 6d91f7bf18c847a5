/*
 * Counts ad requests, plays, completions, errors, breaks and sessions across a view, and writes
 * those totals onto each ad event's view data. Each event first links its ad data into the current
 * break object, and then the type switch updates the tracker fields. The same updates are mirrored
 * into local copies, which are written out only for ad event types. Request timestamps, the first
 * play time and the last play time are kept as shared state, so the derived timings depend on
 * adrequest coming before adresponse and on adplay coming before adended.
 */
package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.playback.PlaybackEvent;
import com.mux.stats.sdk.core.util.Util;

import java.util.ArrayList;

/**
 * Tracks some stats on ad events and writes them onto the event data
 */
public class AdMetricsTracker extends AdBreakTracker {
    public boolean adRequested = false;
    public boolean firstPlayRecorded = false;
    /**
     * This clock must stay declared above startTime, because field initializers run in order and
     * startTime calls clock.now().
     */
    public final com.mux.stats.sdk.core.util.Clock clock = new com.mux.stats.sdk.core.util.Clock();
    public boolean skipNextPlay = false;
    /**
     * Queue of pending request timestamps, appended on adrequest and consumed oldest-first on
     * adresponse.
     */
    public final ArrayList<Long> requestTimes = new ArrayList<Long>();
    /**
     * Starts true so the first counted adplay opens a session; adended and aderror set it true
     * again.
     */
    public boolean readyForPlay = true;
    public boolean inAdPlay = false;
    public int adBreakCount;
    public int completedAdCount;
    public int adPlayCount;
    public int adErrorCount;
    public long requestCount;
    public long preRollRequestCount;
    public int adSessionCount;
    public long totalAdWatchTime;
    public com.mux.stats.sdk.core.model.AdBreakData adBreak;
    public long lastPlayTime;
    public long playStartTime;
    public long firstRequestTime;
    /**
     * Construction time, the baseline for the ad play delay.
     */
    public final long startTime = clock.now();

    public AdMetricsTracker(com.mux.stats.sdk.core.events.IEventDispatcher dispatcher) {
        super(dispatcher);
    }

    // True when the value is missing or below 1000
    public static boolean isBeforeFirstSecond(com.mux.stats.sdk.core.model.ViewData eventData) {
        Long startupTime = eventData.getViewWatchTime();
        return (startupTime == null || startupTime < 1000);
    }

    @Override
    public void processEvent(PlaybackEvent event) {
        boolean send = true;
        com.mux.stats.sdk.core.model.ViewData eventData = event.getViewData();
        event.getPlayerData();
        // An ending ad or break links the event's ad data to the current break and then lets go of
        // it, so the next ad event starts a fresh break object.
        if (Util.matchesAny(event.getType(), new String[]{"adended", "adbreakend"})) {
            if (event.getAdData() != null) {
                event.getAdData().setAdBreak(adBreak);
            }
            if (adBreak != null) {
                // An ending event without ad data clears the break before it is dropped.
                if (event.getAdData() == null) {
                    adBreak.clear();
                }
                adBreak = null;
            }
        } else {
            // Let's mine some info out of ad events as they go by
            com.mux.stats.sdk.core.model.AdData adData = event.getAdData();
            // Every other event type, including non-ad ones, makes sure a break object exists.
            if (adBreak == null) {
                adBreak = new com.mux.stats.sdk.core.model.AdBreakData();
            }
            // Only link ads that carry an id
            if (adData != null && adData.getAdId().length() > 0) {
                adBreak.addAd(adData);
                adData.setAdBreak(adBreak);
            }
        }

        // Snapshot of the counters; each case bumps the field and its copy together, so the copies
        // hold the post-event totals (third adplay: 2 becomes 3).
        int eventDataAdBreakCount = adBreakCount;
        int eventDataAdCompletedCount = completedAdCount;
        int eventDataAdPlayCount = adPlayCount;
        int eventDataAdErrorCount = adErrorCount;
        boolean eventDataAdRequested = adRequested;
        boolean eventDataAdPlayedAlready = firstPlayRecorded;
        long eventDataWatchTime = totalAdWatchTime;
        long eventDataPreRollRequested = preRollRequestCount;
        int eventAdSessionCount = adSessionCount;

        switch (event.getType()) {
            case "adrequest":
                // Zero means unset, so only the first adrequest stores its time.
                if(firstRequestTime == 0) {
                    firstRequestTime = clock.now();
                }
                if (isBeforeFirstSecond(eventData)) {
                    adRequested = true;
                    eventDataAdRequested = true;
                    // A request in the first second counts as preroll only before any counted ad
                    // play.
                    if(!inAdPlay) {
                        eventDataPreRollRequested = ++preRollRequestCount;
                    }
                }
                requestCount++;
                eventData.setViewAdRequestCount(requestCount);
                requestTimes.add(clock.now());
                break;

            case "adresponse":
                // An adresponse with no pending request sets no response time.
                if (requestTimes.size() > 0) {
                    // Removes the oldest pending request (FIFO)
                    Long requestTime = requestTimes.remove(0);
                    // Example: requests at 100 and 300 and a response at 450 give 350, matched to
                    // the first request.
                    eventData.setViewAdResponseTime(clock.now() - requestTime);
                }
                break;

            case "adplaying":
                // playStartTime above zero means a first play was recorded.
                if(isBeforeFirstSecond(eventData) && playStartTime > 0) {
                    // Time since the first ad play
                    long timeFromPlayToStart = clock.now() - playStartTime;
                    eventData.setViewAdStartupTime(timeFromPlayToStart);
                    eventData.setViewStartupAdTime(timeFromPlayToStart);
                }
                break;

            case "adplay":
                // A resume after adpause only clears the flag, so it adds no play and does not
                // move lastPlayTime.
                if (skipNextPlay) {
                    skipNextPlay = false;
                } else{
                    inAdPlay = true;
                    // Record the first ad play
                    if (isBeforeFirstSecond(eventData) && !eventDataAdPlayedAlready) {
                        firstPlayRecorded = eventDataAdPlayedAlready = true;
                        playStartTime = clock.now();
                        // Measured from the first adrequest.
                        eventData.setViewAdRequestToPlayTime(playStartTime - firstRequestTime);
                        eventData.setViewAdPlayDelay(playStartTime - startTime);
                    }

                    adPlayCount++;
                    eventDataAdPlayCount++;
                    lastPlayTime = clock.now();

                    // Sequence play, pause, play, ended, play counts two sessions, because the
                    // resumed play is skipped.
                    if (readyForPlay) {
                        // The first play after an ad ended or failed starts a new session
                        readyForPlay = false;
                        adSessionCount++;
                        eventAdSessionCount++;
                    }
                }
                break;

            case "adended":
                // Add the time since the last play to the total watch time
                long adWatchTime = clock.now() - lastPlayTime;
                totalAdWatchTime += adWatchTime;
                eventDataWatchTime += adWatchTime;
                completedAdCount++;
                eventDataAdCompletedCount++;
                readyForPlay = true;
                break;

            case "aderror":
                adErrorCount++;
                eventDataAdErrorCount++;
                readyForPlay = true;
                break;

            case "adbreakstart":
                adBreakCount++;
                eventDataAdBreakCount++;
                break;

            case "adbreakend":
                break;

            case "adpause":
                // The play that follows a pause is not counted
                skipNextPlay = true;
                break;

            // Quartile events change nothing, but they still get the totals written.
            case "adfirstquartile":
            case "admidpoint":
            case "adthirdquartile":
                break;

            default:
                // Events that are not ad events get no ad totals written.
                send = false;
                break;
        }

        if(send) {
            // Decorate the event data
            eventData.setViewAdBreakCount(eventDataAdBreakCount);
            eventData.setViewAdCompleteCount(eventDataAdCompletedCount);
            eventData.setViewAdPlayCount(eventDataAdPlayCount);
            eventData.setViewAdErrorCount(eventDataAdErrorCount);
            // These flags are written only when true, so a false value never overwrites the view
            // data.
            if(eventDataAdRequested) {
                eventData.setViewAdRequested(eventDataAdRequested);
            }
            if(eventDataAdPlayedAlready) {
                eventData.setViewAdPlayedAlready(eventDataAdPlayedAlready);
            }
            eventData.setViewAdWatchTime(eventDataWatchTime);
            eventData.setViewAdPrerollRequestCount(eventDataPreRollRequested);
            eventData.setViewAdSessionCount(eventAdSessionCount);
        }
    }
}
