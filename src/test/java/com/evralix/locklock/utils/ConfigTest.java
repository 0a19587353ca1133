/*
 * Tests how the Config singleton's two update overloads map server JSON to fields, and how
 * LockRequestUtils builds account-record parameters.
 */
package com.evralix.locklock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evralix.locklock.AppTest;

import org.junit.Test;

import java.util.Map;

public class ConfigTest extends AppTest {

    @Test
    public void fullUpdateReadsEachSectionAndKeepsTheBannerWithoutRecommendInfo() {
        Config config = Config.getInstance();
        // The two-argument update maps user_number to user_shake_left, the user object to name,
        // balance and invite code, vip_purchase_state.vip2 to vip_item_2, and the recommend banner
        // to bannerUrl.
        config.update("{\"user_number\":4,\"user\":{\"wx_nickname\":\"Ann\",\"balance\":250,\"invite_code\":\"AB12CD3\"},"
                + "\"vip_purchase_state\":{\"vip2\":1},\"wx_recommend_info\":{\"wx_recommend_info_banner\":\"b.png\"}}", true);
        assertEquals(4, config.user_shake_left);
        assertEquals("Ann", config.user_name);
        assertEquals(250, config.user_balance);
        assertEquals("AB12CD3", config.user_invite_code);
        assertEquals(1, config.vip_item_2);
        assertEquals("b.png", config.bannerUrl);

        // A user without a balance resets user_balance to 0, while the banner is kept because
        // wx_recommend_info is absent.
        config.update("{\"user_number\":0,\"user\":{\"wx_nickname\":\"Bo\"}}", true);
        assertEquals(0, config.user_shake_left);
        assertEquals(0, config.user_balance);
        assertEquals("b.png", config.bannerUrl);

        // An empty answer leaves the fields from the last update unchanged.
        config.update("", true);
        assertEquals("Bo", config.user_name);
    }

    @Test
    public void userUpdateFillsTheFourProfileFields() {
        Config config = Config.getInstance();
        // The one-argument update reads a bare user object and stores the balance as the string
        // "1234".
        config.update("{\"wx_nickname\":\"Cy\",\"wx_headimg_url\":\"h.png\",\"balance\":1234,\"invite_code\":\"Z9\"}");
        assertEquals("Cy", config.nickName);
        assertEquals("h.png", config.hearderUrl);
        assertEquals("1234", config.balance);
        assertEquals("Z9", config.inviteCode);
    }

    @Test
    public void recordPagesLeaveOutAMissingPage() {
        // A null page leaves out the "cp" key entirely instead of sending it empty, and cmd is
        // "4".
        Map<String, String> first = LockRequestUtils.getAccountRecordParams("o-1", null);
        assertFalse(first.containsKey("cp"));
        assertEquals("2", LockRequestUtils.getAccountRecordParams("o-1", "2").get("cp"));
        assertEquals("4", first.get("cmd"));
    }
}
