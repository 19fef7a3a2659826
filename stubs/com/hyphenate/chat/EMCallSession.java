/* Stand-in for the Hyphenate call SDK, whose servers and native libraries can't be had here. */
package com.hyphenate.chat;

public class EMCallSession {
    private final String callId;
    private final String type;
    private final String ext;
    /** True while an incoming call waits to be answered or rejected. */
    boolean ringing;

    EMCallSession(String callId, String type, String ext, boolean ringing) {
        this.callId = callId;
        this.type = type;
        this.ext = ext;
        this.ringing = ringing;
    }

    public String getCallId() {
        return callId;
    }

    /** "video" or "voice". */
    public String getType() {
        return type;
    }

    public String getExt() {
        return ext;
    }
}
