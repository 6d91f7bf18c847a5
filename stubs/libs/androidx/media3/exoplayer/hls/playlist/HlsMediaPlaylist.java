// Stand-in for androidx.media3:media3-exoplayer-hls (not served):
// the media playlist fields the app reads from an HlsManifest.
package androidx.media3.exoplayer.hls.playlist;

import java.util.Collections;
import java.util.List;

public final class HlsMediaPlaylist {
    /** The playlist's tags, as lines. */
    public final List<String> tags;
    /** Offset of the playback start from the playlist start, in microseconds. */
    public final long startOffsetUs;
    /** Total duration of the playlist's segments, in microseconds. */
    public final long durationUs;
    /** Whether the playlist has #EXT-X-ENDLIST (is not live). */
    public final boolean hasEndTag;

    public HlsMediaPlaylist(List<String> tags, long startOffsetUs, long durationUs, boolean hasEndTag) {
        this.tags = Collections.unmodifiableList(tags);
        this.startOffsetUs = startOffsetUs;
        this.durationUs = durationUs;
        this.hasEndTag = hasEndTag;
    }
}
