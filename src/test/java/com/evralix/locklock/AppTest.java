package com.evralix.locklock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evralix.locklock.fragment.SetupAppLockFragment;
import com.evralix.locklock.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.LockServer;

/**
 * Runs the app in Robolectric against the stand-in server, which the app reaches by its own host
 * names (stubs/hosts). The server is started once and emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static LockServer server;

    @Before
    public void startServer() throws Exception {
        // one server a JVM: a test in another Robolectric sandbox takes it over
        Object running = System.getProperties().get("lockserver");
        if (server == null || running != server) {
            if (running != null) {
                running.getClass().getMethod("stop").invoke(running);
            }
            server = new LockServer().start(80, 443, "stubs/server/lockserver.p12");
            System.getProperties().put("lockserver", server);
        }
        server.reset();
        // each test is a new start of the app: no screen of an earlier one holds the lock list
        Field lockList = SetupAppLockFragment.class.getDeclaredField("setupAppLockFragment");
        lockList.setAccessible(true);
        lockList.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where Volley delivers, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the view's window settle, clicks it and runs the main looper. */
    protected static void click(View view) {
        idle();
        view.performClick();
        idle();
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Request params from key, value, key, value... */
    protected static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** Calls the stand-in server's route as the app's request would. */
    protected static String serverAnswer(String path, String... keyValues) {
        return server.answerFor(path, params(keyValues));
    }

    /** The user's profile as the server's profile answer (cmd 5) gives it. */
    protected static JSONObject profile(String openId) throws JSONException {
        return new JSONObject(serverAnswer("/wx_lock.jsp", "cmd", "5", "wx_open_id", openId))
                .getJSONObject("config").getJSONObject("user");
    }

    /** Hands WXEntryActivity WeChat's login answer for that user, as WeChat does. */
    protected static WXEntryActivity loginAnswer(String userId, int errCode, String code) {
        MyApplication.getSharedPreferencesEditor().putString("UserId", userId).commit();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }

    /** Signs in through WXEntryActivity, as WeChat's granted answer does, and returns the open id. */
    protected static String signIn(String userId, String code) {
        loginAnswer(userId, BaseResp.ErrCode.ERR_OK, code);
        waitFor("sign-in", () -> !MyApplication.getSharedPreferences().getString("wxopenId", "").isEmpty());
        return MyApplication.getSharedPreferences().getString("wxopenId", "");
    }
}
