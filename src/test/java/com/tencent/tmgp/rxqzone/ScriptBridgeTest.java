/*
 * Drives the SDKCom calls that the scripts make on a freshly launched game and checks what comes
 * back. It covers the user info JSON after a QQ or WeChat login, the toast after a cancelled
 * login, logging out with and without a notice to the scripts, order parsing, and role reports
 * passed to the ReYun stub. Logins answer on the main looper, so each login is followed by idle()
 * before anything is read. Setup does not log in, so every test starts logged out.
 */
package com.tencent.tmgp.rxqzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.douzi.common.SDKCom;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ScriptBridgeTest extends GameTestCase {

    @Before
    public void start() {
        launch();
    }

    @Test
    public void qqLoginGivesUserInfoWithQqTokensAndNickname() {
        SDKCom.userLogin(1);
        idle();

        assertEquals(1, SDKCom.isLogined());
        JSONObject info = JSON.parseObject(SDKCom.getUserinfo());
        // sessionId holds JSON as a string, so it is parsed a second time.
        JSONObject session = JSON.parseObject(info.getString("sessionId"));
        assertEquals(wuxia.mMsdkCallback.getLoginRet().open_id, info.getString("uin"));
        assertEquals(info.getString("uin"), session.getString("openid"));
        assertEquals("1", session.getString("pfid"));
        // For a QQ login, token type 1 becomes accesstoken and type 2 becomes pay_token.
        assertEquals(wuxia.mMsdkCallback.getLoginRet().getTokenByType(1), session.getString("accesstoken"));
        assertEquals(wuxia.mMsdkCallback.getLoginRet().getTokenByType(2), session.getString("pay_token"));
        assertFalse(session.getString("pay_token").isEmpty());
        assertEquals("rxqz_msdk", session.getString("channelid"));
        // The nickname comes from the relation query answer. That answer also arrives through
        // idle(), and the stub builds it with the "QQ" prefix.
        assertTrue(info.getString("nickname").startsWith("QQ"));
    }

    @Test
    public void weChatLoginGivesTokenOfTypeThreeAndNoPayToken() {
        SDKCom.userLogin(2);
        idle();

        assertEquals(ePlatformType.eWXLOGIN, Wuxia.mPlatform);
        JSONObject session = JSON.parseObject(JSON.parseObject(SDKCom.getUserinfo()).getString("sessionId"));
        assertEquals("2", session.getString("pfid"));
        // A WeChat login carries only a type-3 token, which becomes accesstoken. pay_token is
        // empty because getTokenByType gives "" for the missing type 2.
        assertEquals(wuxia.mMsdkCallback.getLoginRet().getTokenByType(3), session.getString("accesstoken"));
        assertFalse(session.getString("accesstoken").isEmpty());
        assertEquals("", session.getString("pay_token"));
    }

    @Test
    public void cancelledLoginToastsAndStaysLoggedOut() {
        com.tencent.msdk.api.LoginRet cancelled = new com.tencent.msdk.api.LoginRet();
        // Flag 2002 is treated as a cancel: it shows the toast and never sets a login. It is
        // delivered straight to the callback, with no looper involved.
        cancelled.flag = 2002;
        wuxia.mMsdkCallback.OnLoginNotify(cancelled);

        assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SDKCom.isLogined());
    }

    @Test
    public void enterPlatformLogsOutAndTellsTheScripts() {
        SDKCom.userLogin(1);
        idle();

        // enterPlatform drops the login and tells the scripts SDK_NOT_LOGINED. onLogout, below,
        // drops it silently.
        SDKCom.enterPlatform();

        assertEquals(0, SDKCom.isLogined());
        assertTrue(lua().contains("onSDKNotice: SDK_NOT_LOGINED"));
    }

    @Test
    public void onLogoutClearsTheLoginWithoutNotice() {
        SDKCom.userLogin(2);
        idle();

        SDKCom.onLogout();

        assertEquals(0, SDKCom.isLogined());
        assertTrue(lua().isEmpty());
    }

    @Test
    public void parseOrderKeepsAnOrderIdAndFillsAMissingOne() {
        Map<?, ?> kept = JSON.parseObject(SDKCom.parseOrder("{\"orderId\":\"A1\",\"price\":\"6\"}"));
        // A blank orderId counts as missing, just as an absent one does. Both get a generated id
        // of at least 20 digits, and two generated ids differ.
        Map<?, ?> filled = JSON.parseObject(SDKCom.parseOrder("{\"orderId\":\" \",\"price\":\"6\"}"));
        Map<?, ?> other = JSON.parseObject(SDKCom.parseOrder("{\"price\":\"6\"}"));

        assertEquals("A1", kept.get("orderId"));
        assertTrue(((String) filled.get("orderId")).matches("\\d{20,}"));
        assertNotEquals(filled.get("orderId"), other.get("orderId"));
        assertEquals("6", other.get("price"));
    }

    @Test
    public void submitExtDataReportsARegisterOrALoginToReYun() {
        SDKCom.userLogin(2);
        idle();

        // isNewUser "true" reports a register. Its account type follows the WeChat login, gender
        // "1" is logged as F and age as -1. isNewUser "false" reports a login with the role level.
        SDKCom.submitExtData("{\"roleId\":\"r1\",\"roleLevel\":\"1\",\"gender\":\"1\",\"zoneId\":\"s1\",\"isNewUser\":\"true\"}");
        SDKCom.submitExtData("{\"roleId\":\"r1\",\"roleLevel\":\"12\",\"gender\":\"0\",\"zoneId\":\"s1\",\"isNewUser\":\"false\"}");

        assertTrue(messages("ReYun").contains("register account=r1 type=WECHAT gender=F age=-1 server=s1"));
        assertTrue(messages("ReYun").contains("login account=r1 level=12 server=s1"));
    }
}
