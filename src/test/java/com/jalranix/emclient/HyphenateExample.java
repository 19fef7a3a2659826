/*
 * Runs one scenario from start to end and prints what JS would receive instead of asserting
 * anything. It goes through init, login and call options, then an outgoing video call that the
 * peer accepts, the speaker, screen and camera controls, and the end of that call. After that
 * comes an incoming voice call that is answered and then dropped, two surfaces of which one is
 * dropped, and logout. Init must come first, and login must come before startCall, which resolves
 * code 2 otherwise. The main looper is idled wherever a broadcast or a UI-thread task has to run
 * before the next print.
 */
package com.jalranix.emclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays React Native's part: loads the module and view manager through HyphenatePackage, calls
 * them as JS would and prints each resolved map and each event. Run: mvn -B test -Dtest=HyphenateExample
 */
@RunWith(RobolectricTestRunner.class)
public class HyphenateExample {
    @Test
    public void run() {
        JsHost host = new JsHost((name, data) -> System.out.println("event " + name + " " + data));
        // Gives the host a resumed activity, so setIdleTimerDisabled has a window whose
        // keep-screen-on flag is printed later.
        host.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        HyphenatePackage hyphenatePackage = new HyphenatePackage();
        HyphenateModule module = (HyphenateModule) hyphenatePackage.createNativeModules(host).get(0);
        HyphenateViewManager views = (HyphenateViewManager) hyphenatePackage.createViewManagers(host).get(0);

        module.init(JavaOnlyMap.of("appKey", "jalranix#demo", "apnsCertName", "demo"), print("init"));
        module.login(JavaOnlyMap.of("userName", "alice", "password", "secret"), print("login"));
        module.setCallOptions(new JavaOnlyMap(), print("setCallOptions"));
        module.startCall("video", "bob", "{\"room\":\"7\"}", print("startCall"));
        // Taken after init, since EMClient.init replaces the call manager.
        EMCallManager peer = EMClient.getInstance().callManager();
        // Plays the callee accepting; listeners run at once on this thread.
        peer.changeCallState(CallState.ACCEPTED, CallError.ERROR_NONE);
        module.setSpeaker(true);
        module.setIdleTimerDisabled(true);
        module.switchCameraPosition(false);
        idle();
        System.out.println("front camera: " + peer.isFrontCamera() + ", screen kept on: "
                + ((host.getCurrentActivity().getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        // Reason 1 ends the call. Reason 2 would ask for a reject, which an outgoing call refuses
        // because it is not ringing.
        module.endCall(peer.getCurrentCallSession().getCallId(), 1, print("endCall"));

        // The call is announced by broadcast, so the idle() after it is what makes callDidReceive
        // print.
        peer.receiveCall("carol", "voice", "{\"topic\":\"lunch\"}");
        idle();
        // The caller's name is what callDidReceive sends as callId.
        module.answerIncomingCall("carol", print("answerIncomingCall"));
        peer.changeCallState(CallState.DISCONNECTED, CallError.ERROR_TRANSPORT);

        ThemedReactContext themed = new ThemedReactContext(host);
        EMCallSurfaceView local = views.createView(themed);
        views.setShowLocalView(local, true);
        EMCallSurfaceView remote = views.createView(themed);
        views.setShowLocalView(remote, false);
        System.out.println("surfaces: local " + (peer.getLocalSurfaceView() == local)
                + ", remote " + (peer.getRemoteSurfaceView() == remote) + ", scale " + remote.getScaleMode());
        views.onDropViewInstance(remote);
        // Reads the manager's fields directly, which a class in the same package can do.
        System.out.println("after drop: local " + views.localSurfaceView + ", remote " + views.remoteSurfaceView);
        module.logout(true, print("logout"));
    }

    private static Promise print(String call) {
        return value -> System.out.println(call + " -> " + value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
