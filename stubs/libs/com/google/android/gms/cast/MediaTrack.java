// Stand-in for the Google Cast SDK (play-services-cast / play-services-cast-framework, not served):
// an audio, text or video track of the media on a receiver.
package com.google.android.gms.cast;

import java.util.List;

public class MediaTrack {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int SUBTYPE_NONE = 0;
    public static final int SUBTYPE_SUBTITLES = 1;
    public static final int SUBTYPE_CAPTIONS = 2;
    public static final int SUBTYPE_DESCRIPTIONS = 3;
    public static final int SUBTYPE_CHAPTERS = 4;
    public static final int SUBTYPE_METADATA = 5;
    public static final String ROLE_MAIN = "main";
    public static final String ROLE_ALTERNATE = "alternate";
    public static final String ROLE_CAPTION = "caption";
    public static final String ROLE_SUBTITLE = "subtitle";
    public static final String ROLE_DESCRIPTION = "description";
    public static final String ROLE_FORCED_SUBTITLE = "forced_subtitle";

    private final long id;
    private final int type;
    private final int subtype;
    private final String name;
    private final String language;
    private final String contentType;
    private final List<String> roles;

    public MediaTrack(long id, int type, int subtype, String name, String language, String contentType, List<String> roles) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.name = name;
        this.language = language;
        this.contentType = contentType;
        this.roles = roles;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getContentType() {
        return contentType;
    }

    public List<String> getRoles() {
        return roles;
    }
}
