/*
 * Carries one error event. The constructor sets the action, error type and code, and every other
 * field stays null until its setter is called. The error's own type string lives in errorType and
 * is serialized under the key "type", while getType() returns the event type ERROR, so setType and
 * getType work on different values. Every setter returns void except setUniversalId, which returns
 * this. universalId and locale can be written but are not read back through this class.
 */
package com.veltavo.android.events.payloads;

import com.veltavo.android.events.payloads.base.DiscoveryPayload;
import com.veltavo.android.events.payloads.enums.EventType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An error the app met: whether the user saw it or it stayed internal, its type and code, what was
 * shown and which actions were offered, and the content it happened with.
 */
public class ErrorPayload extends DiscoveryPayload {

    /**
     * Records whether the user saw the error. Gson writes USER_FACING as "userFacing".
     */
    public enum ActionType {
        @SerializedName("userFacing")
        USER_FACING,

        @SerializedName("internal")
        INTERNAL
    }

    /**
     * ERROR is the only severity, and severity stays null unless setSeverity is called.
     */
    public enum Severity {
        @SerializedName("error")
        ERROR
    }

    /** An action offered with the error: what it does, and the text on it. */
    public static class ErrorCTA implements Serializable {
        /**
         * Both fields are fixed at construction, the class has no setters, and either may be null.
         */
        private final String action;
        private final String text;

        public ErrorCTA(String action, String text) {
            this.action = action;
            this.text = text;
        }

        public String getAction() {
            return action;
        }

        public String getText() {
            return text;
        }
    }

    private ActionType action;
    /**
     * The JSON key "type" holds this error type string. getType() is a separate method that
     * returns the event type.
     */
    @SerializedName("type")
    private String errorType;
    private String code;
    private String name;
    private String message;
    private String display;
    private Severity severity;
    /**
     * Null until setCta is called. setCta stores the list it is given, not a copy.
     */
    private ArrayList<ErrorCTA> cta;
    private String screenName;
    private String screenURI;
    private String contentId;
    private String universalId;
    private String locale;
    /**
     * Declared as Content, so a ContentDetails with timers and positions can be stored here too.
     */
    private Content contentDetails;

    /**
     * type is the error's own type string and is stored in errorType. action, type and code are
     * stored without checks, so any of them may be null.
     */
    public ErrorPayload(ActionType action, String type, String code) {
        this.action = action;
        this.errorType = type;
        this.code = code;
    }

    @Override
    public EventType getType() {
        return EventType.ERROR;
    }

    /**
     * Changes the error type string, not the event type, so getType() keeps returning ERROR
     * whatever is passed in.
     */
    public void setType(String type) {
        this.errorType = type;
    }

    public ActionType getAction() {
        return action;
    }

    public void setAction(ActionType action) {
        this.action = action;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public ArrayList<ErrorCTA> getCta() {
        return cta;
    }

    public void setCta(ArrayList<ErrorCTA> cta) {
        this.cta = cta;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenURI() {
        return screenURI;
    }

    public void setScreenURI(String screenURI) {
        this.screenURI = screenURI;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Returns this so the call can be chained, for example new ErrorPayload(a, t,
     * c).setUniversalId(id).
     */
    public ErrorPayload setUniversalId(String universalId) {
        this.universalId = universalId;
        return this;
    }

    public Content getContentDetails() {
        return contentDetails;
    }

    public void setContentDetails(Content contentDetails) {
        this.contentDetails = contentDetails;
    }

    /**
     * Stores the locale string as given, and no getter reads it back.
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }
}
