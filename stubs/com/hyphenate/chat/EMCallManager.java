/* Stand-in for the Hyphenate call SDK, whose servers and native libraries can't be had here. */
package com.hyphenate.chat;

import android.content.Intent;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.ArrayList;
import java.util.List;

/** One call at a time; each step is told to the call state listeners on the caller's thread. */
public class EMCallManager {
    private final List<EMCallStateChangeListener> listeners = new ArrayList<>();
    private final EMCallOptions callOptions = new EMCallOptions();
    private EMCallSession session;
    private int callCount;
    private boolean frontCamera = true;
    private EMCallSurfaceView localSurfaceView;
    private EMCallSurfaceView remoteSurfaceView;

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.chat.INCOMING_CALL";
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public void makeVideoCall(String to, String ext) throws EMServiceNotReadyException, HyphenateException {
        makeCall(to, "video", ext);
    }

    public void makeVoiceCall(String to, String ext) throws EMServiceNotReadyException, HyphenateException {
        makeCall(to, "voice", ext);
    }

    private void makeCall(String to, String type, String ext) throws HyphenateException {
        if (EMClient.getInstance().user == null) {
            throw new EMServiceNotReadyException(2, "not logged in");
        }
        if (session != null) {
            throw new EMServiceNotReadyException(3, "a call is in progress");
        }
        if (to == null || to.isEmpty()) {
            throw new HyphenateException(101, "the callee's name is empty");
        }
        session = new EMCallSession(String.valueOf(++callCount), type, ext, false);
        changeCallState(CallState.CONNECTING, CallError.ERROR_NONE);
    }

    /**
     * Only checks that a call exists, unlike the SDK, which resumes sending voice data.
     */
    public void resumeVoiceTransfer() throws HyphenateException {
        currentSession();
    }

    public void resumeVideoTransfer() throws HyphenateException {
        currentSession();
    }

    public void answerCall() throws EMNoActiveCallException {
        ringingSession().ringing = false;
        changeCallState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void rejectCall() throws EMNoActiveCallException {
        ringingSession();
        changeCallState(CallState.DISCONNECTED, CallError.ERROR_NONE);
    }

    public void endCall() throws EMNoActiveCallException {
        currentSession();
        changeCallState(CallState.DISCONNECTED, CallError.ERROR_NONE);
    }

    private EMCallSession currentSession() throws EMNoActiveCallException {
        if (session == null) {
            throw new EMNoActiveCallException(4, "no active call");
        }
        return session;
    }

    private EMCallSession ringingSession() throws EMNoActiveCallException {
        if (currentSession().ringing) {
            return session;
        }
        throw new EMNoActiveCallException(4, "no ringing call");
    }

    /**
     * Only flips a flag, unlike the SDK, which switches the device camera.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setSurfaceView(EMCallSurfaceView local, EMCallSurfaceView remote) {
        localSurfaceView = local;
        remoteSurfaceView = remote;
    }

    public EMCallSurfaceView getLocalSurfaceView() {
        return localSurfaceView;
    }

    public EMCallSurfaceView getRemoteSurfaceView() {
        return remoteSurfaceView;
    }

    public EMCallSession getCurrentCallSession() {
        return session;
    }

    /** The peer's side: "from" calls the logged-in user, who is told by the incoming call broadcast. */
    public void receiveCall(String from, String type, String ext) {
        session = new EMCallSession(String.valueOf(++callCount), type, ext, true);
        EMClient client = EMClient.getInstance();
        client.context.sendBroadcast(new Intent(getIncomingCallBroadcastAction())
                .putExtra("from", from).putExtra("type", type).putExtra("to", client.user));
    }

    /** The peer's or the network's side: the call moves to the state; DISCONNECTED ends it. */
    public void changeCallState(CallState state, CallError error) {
        if (state == CallState.DISCONNECTED) {
            session = null;
        }
        for (EMCallStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onCallStateChanged(state, error);
        }
    }
}
