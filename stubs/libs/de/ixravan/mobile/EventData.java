// Stand-in for the missing classes of the streaming-measurement SDK copy under de.ixravan.mobile
// (a Kantar "spring"-like tracker): the player adapter that a measured stream reads from.
package de.ixravan.mobile;

public interface EventData {
    int getWidth();

    int getHeight();

    Meta getMeta();

    /** Stream duration in seconds. */
    int getDuration();

    /** Play position in seconds. */
    int getPosition();

    boolean isCasting();

    /** Fixed facts about the player and screen. */
    interface Meta {
        String getPlayerVersion();

        int getScreenHeight();

        String getPlayerName();

        int getScreenWidth();
    }
}
