/*
 * Checks that a LockJSONObjectRequest built from URL, params and listeners, with no method
 * argument, still sends its params: cmd 5 for the signed-in user answers result 0.
 */
package com.evralix.locklock.utils;

import static org.junit.Assert.assertEquals;

import com.evralix.locklock.AppTest;
import com.evralix.locklock.MyApplication;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class LockJSONObjectRequestTest extends AppTest {

    @Test
    public void aRequestBuiltWithoutAMethodSendsItsParams() throws Exception {
        String openId = signIn("user-request", "code-request");
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // The error listener stores an empty object, so waitFor ends and optInt falls back to -1,
        // failing the check instead of timing out.
        MyApplication.getInstance().addToRequestQueue(new LockJSONObjectRequest("https://lock-server.example/wx_lock.jsp",
                params("cmd", "5", "wx_open_id", openId), answer::set, error -> answer.set(new JSONObject())), "");
        waitFor("the answer", () -> answer.get() != null);
        assertEquals(0, answer.get().optInt("result", -1));
    }
}
