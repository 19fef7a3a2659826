/* Stand-in for the Hyphenate call SDK, whose servers and native libraries can't be had here. */
package com.hyphenate.chat;

public class EMCallOptions {
    private boolean sendPushIfOffline;

    public void setIsSendPushIfOffline(boolean value) {
        sendPushIfOffline = value;
    }

    public boolean isSendPushIfOffline() {
        return sendPushIfOffline;
    }
}
