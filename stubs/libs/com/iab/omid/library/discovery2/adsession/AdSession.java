// Stand-in for the IAB Open Measurement SDK, partner build com.iab.omid.library.discovery2 (no public artifact):
// one ad's measurement session. It records what the app tells it (getEvents) between start and
// finish; nothing is sent anywhere.
package com.iab.omid.library.discovery2.adsession;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One ad's measurement session, keeping start, finish and each ad or media event as strings in a
 * list that getEvents reads back, with every created session also held in a static list; unlike
 * the OM SDK, which passes events on to its JavaScript service and verification scripts, this stub
 * does nothing else with them.
 */
public final class AdSession {
    private static final List<AdSession> SESSIONS = new CopyOnWriteArrayList<>();
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final String adSessionId = UUID.randomUUID().toString();
    private final List<String> events = new ArrayList<>();
    private final List<WeakReference<View>> friendlyObstructions = new ArrayList<>();
    private WeakReference<View> adView;
    private boolean started;
    private boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!com.iab.omid.library.discovery2.Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("AdSessionConfiguration and AdSessionContext are required");
        }
        AdSession session = new AdSession(configuration, context);
        SESSIONS.add(session);
        return session;
    }

    /** Every session the app created, in order. */
    public static List<AdSession> getAdSessions() {
        return new ArrayList<>(SESSIONS);
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionConfiguration getConfiguration() {
        return configuration;
    }

    public void registerAdView(View view) {
        if (!finished) {
            adView = new WeakReference<>(view);
        }
    }

    public View getAdView() {
        return adView == null ? null : adView.get();
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (view == null) {
            throw new IllegalArgumentException("FriendlyObstruction is null");
        }
        if (!finished) {
            friendlyObstructions.add(new WeakReference<>(view));
        }
    }

    public void removeAllFriendlyObstructions() {
        if (!finished) {
            friendlyObstructions.clear();
        }
    }

    public int getFriendlyObstructionCount() {
        return friendlyObstructions.size();
    }

    public void start() {
        if (!started && !finished) {
            started = true;
            record("sessionStart");
        }
    }

    public void finish() {
        if (!finished) {
            finished = true;
            record("sessionFinish");
            adView = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    /** What was reported for this session, in order. */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    synchronized void record(String event) {
        events.add(event);
    }

    /** Records an ad or media event; events after finish are refused as in the SDK. */
    public void recordEvent(String event) {
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        record(event);
    }
}
