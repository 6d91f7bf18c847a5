package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.playback.v;
import com.mux.stats.sdk.core.util.d;

import java.util.ArrayList;

/**
 * Tracks some stats on ad events and writes them onto the event data
 */
public class AdMetricsTracker extends AdBreakTracker {
    public boolean adRequested = false;
    public boolean firstPlayRecorded = false;
    public final com.mux.stats.sdk.core.util.a clock = new com.mux.stats.sdk.core.util.a();
    public boolean skipNextPlay = false;
    public final ArrayList<Long> requestTimes = new ArrayList<Long>();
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
    public com.mux.stats.sdk.core.model.a adBreak;
    public long lastPlayTime;
    public long playStartTime;
    public long firstRequestTime;
    public final long startTime = clock.a();

    public AdMetricsTracker(com.mux.stats.sdk.core.events.g dispatcher) {
        super(dispatcher);
    }

    // True when the value is missing or below 1000
    public static boolean isBeforeFirstSecond(com.mux.stats.sdk.core.model.n eventData) {
        Long startupTime = eventData.z();
        return (startupTime == null || startupTime < 1000);
    }

    @Override
    public void processEvent(v event) {
        boolean send = true;
        com.mux.stats.sdk.core.model.n eventData = event.a();
        event.e();
        // An ending ad or break links the event's ad data to the current break and then clears it,
        // so the next ad event starts a fresh break object.
        if (d.b(event.getType(), new String[]{"adended", "adbreakend"})) {
            if (event.i() != null) {
                event.i().l(adBreak);
            }
            if (adBreak != null) {
                adBreak.a();
                adBreak = null;
            }
        } else {
            // Let's mine some info out of ad events as they go by
            com.mux.stats.sdk.core.model.c adData = event.i();
            if (adBreak == null) {
                adBreak = new com.mux.stats.sdk.core.model.a();
            }
            // Only link ads that carry an id
            if (adData != null && adData.d().length() > 0) {
                adBreak.l(adData);
                adData.l(adBreak);
            }
        }

        // Counters are snapshotted before the switch, and each case bumps the field and its
        // snapshot together, so the decoration below reflects this event's own update.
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
                // Zero means no request yet, so only the first request sets this time; later plays
                // measure from it.
                if(firstRequestTime == 0) {
                    firstRequestTime = clock.a();
                }
                // Only requests made while startup time is missing or under 1000 count as
                // requested; those outside an ad play also count as pre-roll requests.
                if (isBeforeFirstSecond(eventData)) {
                    adRequested = true;
                    eventDataAdRequested = true;
                    if(!inAdPlay) {
                        eventDataPreRollRequested = ++preRollRequestCount;
                    }
                }
                requestCount++;
                eventData.u0(requestCount);
                requestTimes.add(clock.a());
                break;

            case "adresponse":
                // A response with no pending request records no response time.
                if (requestTimes.size() > 0) {
                    // Removes the oldest pending request (FIFO)
                    Long requestTime = requestTimes.remove(0);
                    eventData.v0(clock.a() - requestTime);
                }
                break;

            case "adplaying":
                // Needs a recorded first play; with playStartTime still zero no play-to-start time
                // is set.
                if(isBeforeFirstSecond(eventData) && playStartTime > 0) {
                    // Time since the first ad play
                    long timeFromPlayToStart = clock.a() - playStartTime;
                    eventData.J0(timeFromPlayToStart);
                    eventData.Y0(timeFromPlayToStart);
                }
                break;

            case "adplay":
                // A play right after a pause is a resume, so it is swallowed once and not counted
                // as a new play or session.
                if (skipNextPlay) {
                    skipNextPlay = false;
                } else{
                    inAdPlay = true;
                    // Record the first ad play
                    if (isBeforeFirstSecond(eventData) && !eventDataAdPlayedAlready) {
                        // Both the field and the snapshot are set so this first-play timing is
                        // written once per tracker.
                        firstPlayRecorded = eventDataAdPlayedAlready = true;
                        playStartTime = clock.a();
                        // If no request came first, firstRequestTime is zero and this value is the
                        // raw clock reading.
                        eventData.M0(playStartTime - firstRequestTime);
                        eventData.Z0(playStartTime - startTime);
                    }

                    adPlayCount++;
                    eventDataAdPlayCount++;
                    lastPlayTime = clock.a();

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
                long adWatchTime = clock.a() - lastPlayTime;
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

            // Listed so the break-end event still gets its fields decorated.
            case "adbreakend":
                break;

            case "adpause":
                // The play that follows a pause is not counted
                skipNextPlay = true;
                break;

            case "adfirstquartile":
            case "admidpoint":
            case "adthirdquartile":
                break;

            // Events not listed here get no ad fields written.
            default:
                send = false;
                break;
        }

        if(send) {
            // Decorate the event data
            eventData.q0(eventDataAdBreakCount);
            eventData.r0(eventDataAdCompletedCount);
            eventData.w0(eventDataAdPlayCount);
            eventData.s0(eventDataAdErrorCount);
            // The requested and played-already flags are written only when true, never as false.
            if(eventDataAdRequested) {
                eventData.N0(eventDataAdRequested);
            }
            if(eventDataAdPlayedAlready) {
                eventData.K0(eventDataAdPlayedAlready);
            }
            eventData.x0(eventDataWatchTime);
            eventData.L0(eventDataPreRollRequested);
            eventData.t0(eventAdSessionCount);
        }
    }
}
