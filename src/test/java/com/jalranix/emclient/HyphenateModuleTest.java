/*
 * Drives the module and view manager as HyphenatePackage hands them to React Native, then checks
 * what JS would see. Every promise is one lambda that stores its value in result, and every
 * emitted event lands in events through JsHost. Each assertion therefore reads the last value
 * resolved, or the last payload sent under an event name. Tests play the peer and the server by
 * calling EMCallManager.receiveCall and changeCallState, or EMClient.disconnect, directly. setUp
 * runs init before each test, leaving nobody logged in. Work posted to the main looper shows up
 * only after idle().
 */
package com.jalranix.emclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.WindowManager.LayoutParams;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.uimanager.ThemedReactContext;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.chat.EMClient;
import com.hyphenate.media.EMCallSurfaceView;
import com.superrtc.sdk.VideoView.EMCallViewScaleMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Login and calls, through the module and view manager that HyphenatePackage hands to React Native. */
@RunWith(RobolectricTestRunner.class)
public class HyphenateModuleTest {
    /**
     * Compared by HashMap equality, so a resolved map must hold exactly this one entry; the map
     * startCall resolves carries an extra ext key and does not match.
     */
    private static final JavaOnlyMap SUCCESS = JavaOnlyMap.of("code", "success");
    /**
     * Keyed by event name, so a second emit under the same name overwrites the first; the
     * callDidEnd loop relies on seeing only the latest payload.
     */
    private final Map<String, Object> events = new HashMap<>();
    /**
     * events::put fits the single emit(name, data) method of RCTDeviceEventEmitter, which JsHost
     * returns as the emitter.
     */
    private final JsHost host = new JsHost(events::put);
    /**
     * Failures arrive here too, as maps with code and description, overwriting the previous
     * result.
     */
    private final Promise promise = value -> result = value;
    /**
     * Null until a promise resolves; a test can reset it to prove that the next call resolved
     * again.
     */
    private Object result;
    private HyphenateModule module;
    private HyphenateViewManager views;
    private EMCallManager calls;

    @Before
    public void setUp() {
        HyphenatePackage hyphenatePackage = new HyphenatePackage();
        module = (HyphenateModule) hyphenatePackage.createNativeModules(host).get(0);
        views = (HyphenateViewManager) hyphenatePackage.createViewManagers(host).get(0);
        module.init(JavaOnlyMap.of("appKey", "jalranix#test", "apnsCertName", "test"), promise);
        // Read after init, since EMClient.init swaps in a new EMCallManager and a reference taken
        // earlier would point at the old one.
        calls = EMClient.getInstance().callManager();
    }

    private void login() {
        // A non-empty name and password pass every check in EMClient.login, which then records
        // alice as the user.
        module.login(JavaOnlyMap.of("userName", "alice", "password", "secret"), promise);
    }

    private static void idle() {
        // Robolectric's main looper holds posted tasks until it is idled, so broadcasts and
        // runOnUiQueueThread runnables run only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initResolvesSuccessAndListensToCallStates() {
        assertEquals(SUCCESS, result);
        // changeCallState calls listeners on the calling thread, so the event is recorded without
        // idle().
        calls.changeCallState(CallState.CONNECTED, CallError.ERROR_NONE);
        assertEquals(new JavaOnlyMap(), events.get("callDidConnect"));
    }

    @Test
    public void loginResolvesSuccessAndReportsOnlyLoginFromOtherDevice() {
        login();
        assertEquals(SUCCESS, result);
        // Error 2 is an ordinary disconnect, so no event may appear even after the looper runs.
        EMClient.getInstance().disconnect(2);
        idle();
        assertTrue(events.isEmpty());
        // 206 marks a login from another device, the one disconnect error expected to reach JS.
        EMClient.getInstance().disconnect(206);
        idle();
        assertEquals(new JavaOnlyMap(), events.get("userAccountDidLoginFromOtherDevice"));
    }

    @Test
    public void logoutResolvesSuccessAndStopsListeningToConnection() {
        login();
        // Logout must also drop the connection listener, which the 206 below checks by producing
        // no event.
        module.logout(true, promise);
        assertEquals(SUCCESS, result);
        EMClient.getInstance().disconnect(206);
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void loginAndLogoutFailuresResolveCodeAndDescription() {
        // With nobody logged in, EMClient.logout calls onError(201, ...), and that code and text
        // come back as the resolved value.
        module.logout(false, promise);
        assertEquals(JavaOnlyMap.of("code", 201, "description", "no user is logged in"), result);
        // The user name check passes first, so the empty password gives 102.
        module.login(JavaOnlyMap.of("userName", "alice", "password", ""), promise);
        assertEquals(JavaOnlyMap.of("code", 102, "description", "the password is empty"), result);
    }

    @Test
    public void setCallOptionsTurnsOnOfflinePush() {
        // An empty options map still turns offline push on, so the flag does not depend on any
        // key.
        module.setCallOptions(new JavaOnlyMap(), promise);
        assertEquals(SUCCESS, result);
        assertTrue(calls.getCallOptions().isSendPushIfOffline());
    }

    @Test
    public void startCallPlacesVideoCall() {
        login();
        module.startCall("video", "bob", "ext1", promise);
        assertEquals(JavaOnlyMap.of("code", "success", "ext", "ext1"), result);
        assertEquals("video", calls.getCurrentCallSession().getType());
        assertEquals("ext1", calls.getCurrentCallSession().getExt());
    }

    @Test
    public void startCallBranches() {
        // Before login, makeCall fails with code 2 ahead of its busy and callee checks.
        module.startCall("video", "bob", "", promise);
        assertEquals(JavaOnlyMap.of("code", 2, "description", "not logged in"), result);
        login();
        // An empty callee gives 101 before any session exists, which leaves the next call free to
        // start.
        module.startCall("voice", "", "", promise);
        assertEquals(JavaOnlyMap.of("code", 101, "description", "the callee's name is empty"), result);
        // The type match is case sensitive: "Video" is not "video", so a voice call is placed.
        module.startCall("Video", "bob", "", promise);
        assertEquals("voice", calls.getCurrentCallSession().getType());
    }

    @Test
    public void answerIncomingCallAcceptsRingingCall() {
        login();
        // A received call starts out ringing; answerCall clears that flag and fires ACCEPTED on
        // this thread, so callDidAccept needs no idle().
        calls.receiveCall("carol", "voice", "");
        module.answerIncomingCall("carol", promise);
        assertEquals(SUCCESS, result);
        // ACCEPTED leaves the session in place, so its id, "1" as the first call since init, is
        // still there to compare.
        assertEquals(JavaOnlyMap.of("callId", calls.getCurrentCallSession().getCallId()), events.get("callDidAccept"));
    }

    @Test
    public void endCallRejectsOnReasonTwoAndEndsOnAnyOther() {
        login();
        module.startCall("voice", "bob", "", promise);
        // Reason 2 asks for a reject, which only a ringing call allows; this outgoing call is not
        // ringing, so "no ringing call" comes back and the call stays up.
        module.endCall("", 2, promise);
        assertEquals(JavaOnlyMap.of("code", 4, "description", "no ringing call"), result);
        // Any other reason ends the call, and DISCONNECTED clears the session, even though the
        // call id passed is empty.
        module.endCall("", 1, promise);
        assertEquals(SUCCESS, result);
        assertNull(calls.getCurrentCallSession());
        calls.receiveCall("carol", "voice", "");
        // An incoming call is ringing, so rejecting it works and clears the session.
        module.endCall("", 2, promise);
        assertEquals(SUCCESS, result);
        assertNull(calls.getCurrentCallSession());
    }

    @Test
    public void callCommandsWithNoCallResolveTheError() {
        JavaOnlyMap noCall = JavaOnlyMap.of("code", 4, "description", "no active call");
        module.endCall("", 1, promise);
        assertEquals(noCall, result);
        // Cleared so that the next assertion proves answerIncomingCall resolved on its own.
        result = null;
        // ringingSession checks for a session before it checks ringing, so the text is "no active
        // call".
        module.answerIncomingCall("", promise);
        assertEquals(noCall, result);
        // Must return without throwing when there is no call.
        module.forceEndAllCall();
    }

    @Test
    public void forceEndAllCallEndsCurrentCall() {
        login();
        module.startCall("voice", "bob", "", promise);
        module.forceEndAllCall();
        assertNull(calls.getCurrentCallSession());
    }

    @Test
    public void switchCameraPositionSwitchesCamera() {
        // The manager starts on the front camera, so one switch leaves it on the back.
        module.switchCameraPosition(true);
        assertFalse(calls.isFrontCamera());
    }

    @Test
    public void setSpeakerSwitchesSpeakerphoneAndResetsModeOnlyWhenOff() {
        AudioManager audio = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        module.setSpeaker(true);
        assertTrue(audio.isSpeakerphoneOn());
        // Turning the speaker on leaves the preset audio mode alone; turning it off resets the
        // mode to normal.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        module.setSpeaker(false);
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void setIdleTimerDisabledKeepsScreenOnOnUiThread() {
        // No activity has resumed yet, so this call must cope with having no current activity.
        module.setIdleTimerDisabled(true);
        idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.onHostResume(activity);
        // With an activity present, the flag change is posted to the UI thread and shows only
        // after idle().
        module.setIdleTimerDisabled(true);
        idle();
        assertTrue((activity.getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        module.setIdleTimerDisabled(false);
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void callDidEndMapsErrorsToReasons() {
        // Each row holds an error, the reason expected for it and the isCaller flag; no call is
        // placed, yet isCaller is expected true for the first four errors.
        Object[][] cases = {{CallError.ERROR_UNAVAILABLE, 6, true}, {CallError.ERROR_BUSY, 3, true},
                {CallError.REJECTED, 2, true}, {CallError.ERROR_NORESPONSE, 1, true}, {CallError.ERROR_TRANSPORT, 0, false}};
        for (Object[] c : cases) {
            calls.changeCallState(CallState.DISCONNECTED, (CallError) c[0]);
            // code is the enum constant's name, because CallError does not override toString; for
            // example ERROR_BUSY comes with reason 3.
            assertEquals(JavaOnlyMap.of("code", c[0].toString(), "reason", c[1], "isCaller", c[2]), events.get("callDidEnd"));
        }
        calls.changeCallState(CallState.DISCONNECTED, CallError.ERROR_NONE);
        assertEquals(JavaOnlyMap.of("code", "success", "reason", 0, "isCaller", false), events.get("callDidEnd"));
    }

    @Test
    public void onlyNetworkNormalIsSent() {
        // An unstable network sends nothing; only the return to normal reaches JS, as
        // callStateDidChange.
        calls.changeCallState(CallState.NETWORK_UNSTABLE, CallError.ERROR_NONE);
        assertTrue(events.isEmpty());
        calls.changeCallState(CallState.NETWORK_NORMAL, CallError.ERROR_NONE);
        assertEquals(new JavaOnlyMap(), events.get("callStateDidChange"));
    }

    @Test
    public void incomingCallIsSentAsCallDidReceive() {
        login();
        // receiveCall announces the call by broadcast, which Robolectric delivers on the main
        // looper; login first puts a user into its "to" extra.
        calls.receiveCall("carol", "video", "ext2");
        idle();
        // callId is the caller's name from the broadcast, not the session id "1". The broadcast
        // holds only from, type and to, yet ext is expected to match the session's ext2.
        assertEquals(JavaOnlyMap.of("callId", "carol", "type", "video", "ext", "ext2"), events.get("callDidReceive"));
    }

    @Test
    public void viewsBecomeLocalAndRemoteSurfacesUntilOneIsDropped() {
        ThemedReactContext themed = new ThemedReactContext(host);
        EMCallSurfaceView remote = views.createView(themed);
        assertEquals(EMCallViewScaleMode.EMCallViewScaleModeAspectFill, remote.getScaleMode());
        // With no local view yet, the remote surface is set alone.
        views.setShowLocalView(remote, false);
        assertNull(calls.getLocalSurfaceView());
        assertSame(remote, calls.getRemoteSurfaceView());
        EMCallSurfaceView local = views.createView(themed);
        // Adding the local view keeps the remote one, so both are passed together.
        views.setShowLocalView(local, true);
        assertSame(local, calls.getLocalSurfaceView());
        assertSame(remote, calls.getRemoteSurfaceView());
        // Once remote is dropped, the next local update passes null for remote.
        views.onDropViewInstance(remote);
        views.setShowLocalView(local, true);
        assertNull(calls.getRemoteSurfaceView());
    }

    @Test
    public void hyphenateViewRecordsWhetherItIsLocal() throws Exception {
        HyphenateView view = new HyphenateView(host);
        view.setLocalView(true);
        // HyphenateView keeps the flag in a field named isLocal, which is read here by reflection.
        Field isLocal = HyphenateView.class.getDeclaredField("isLocal");
        isLocal.setAccessible(true);
        assertEquals(true, isLocal.get(view));
    }

    @Test
    public void logWritesUnderMainTag() {
        // ShadowLog captures android.util.Log calls, so the first entry under the tag main is this
        // message.
        L.d("hello");
        assertEquals("hello", ShadowLog.getLogsForTag("main").get(0).msg);
    }
}
