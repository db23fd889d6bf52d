/*
 * Checks how the game's session and payment calls behave once it has launched and logged in with
 * QQ. The tests drive the static SDKCom entry points the way the Lua scripts would and read the
 * answers back from the "Lua" log tag. Every test starts with the clock a day ahead, a fresh
 * activity and a delivered login, because SDK answers wait on the main looper until idle() runs.
 * The Unipay stub keeps its result in static state, so a test sets it before each pay call and it
 * is put back after every test.
 */
package com.tencent.tmgp.rxqzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.douzi.common.SDKCom;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

public class GameSessionTest extends GameTestCase {

    /**
     * One order is used for every pay test, so the only thing that changes the answer is the
     * Unipay result set before each call.
     */
    private static final String UNIPAY_ORDER = "{\"bHoolPay\":\"false\",\"coins\":\"60\",\"isMonthCard\":\"false\"}";

    @Before
    public void startAndLogIn() {
        // Robolectric's clock starts near 0, which the game reads as never paused.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        launch();
        // Platform 1 is the QQ login. Its answer is posted to the main looper, so the idle() that
        // follows is what makes the session logged in before a test starts.
        SDKCom.userLogin(1);
        idle();
    }

    @After
    public void unpaidAgain() {
        // The Unipay result is static and outlives each test, and unipayResultsMapToRetCodes
        // changes it. Setting it back here keeps unipayAnswersTheScriptUnpaid getting retCode 1
        // with payChannel 0.
        UnipayPlugAPI.setResult(0, 0, 2, 0);
    }

    @Test
    public void backAfterHalfAnHourLogsInAgainWithTheLocalTicket() {
        String openId = wuxia.mMsdkCallback.getLoginRet().open_id;
        controller.pause();
        // Thirty-one minutes is past the session limit and shortPauseKeepsTheSession's 29 is under
        // it, so the cutoff lies between the two.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        controller.resume();

        // Resume drops the login at once. The login from local info only lands after idle(), and
        // it keeps the same open id because it reuses the stored login result.
        assertEquals(0, SDKCom.isLogined());
        idle();
        assertEquals(1, SDKCom.isLogined());
        assertEquals(openId, wuxia.mMsdkCallback.getLoginRet().open_id);
        assertEquals(1, lua().size());
        assertEquals("onSDKNotice: SDK_NOT_LOGINED", lua().get(0));
    }

    @Test
    public void shortPauseKeepsTheSession() {
        controller.pause();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(29));
        controller.resume();
        idle();

        assertEquals(1, SDKCom.isLogined());
        assertTrue(lua().isEmpty());
    }

    @Test
    public void unipayAnswersTheScriptUnpaid() {
        SDKCom.asynPay(UNIPAY_ORDER, 7);

        assertEquals("function 7: {\"retCode\":1,\"payChannel\":0}", lua().get(0));
    }

    @Test
    public void unipayResultsMapToRetCodes() {
        UnipayPlugAPI.setResult(0, 8, 0, 0);
        SDKCom.asynPay(UNIPAY_ORDER, 1);
        UnipayPlugAPI.setResult(0, 8, 0, -1);
        SDKCom.asynPay(UNIPAY_ORDER, 2);
        UnipayPlugAPI.setResult(0, 8, 1, 0);
        SDKCom.asynPay(UNIPAY_ORDER, 3);
        UnipayPlugAPI.setResult(2, 8, 0, 0);
        SDKCom.asynPay(UNIPAY_ORDER, 4);
        UnipayPlugAPI.setResult(-2, 8, 0, 0);
        SDKCom.asynPay(UNIPAY_ORDER, 5);
        UnipayPlugAPI.setResult(0, 8, 0, 0);
        SDKCom.asynPay(UNIPAY_ORDER, 6);
        UnipayPlugAPI.setResult(0, 8, 0, 5);
        SDKCom.asynPay(UNIPAY_ORDER, 7);
        UnipayPlugAPI.setResult(9, 8, 0, 0);
        SDKCom.asynPay(UNIPAY_ORDER, 8);

        List<String> answers = lua();
        // Traced pairs: with the first and third arguments 0, a fourth of 0 gives 0, -1 gives 2
        // and 5 gives -100. A third argument of 1 gives 4. A first argument of 2 gives 4, -2 gives
        // 3 and 9 gives -100. The second argument comes back unchanged as payChannel.
        int[] expected = {0, 2, 4, 4, 3, 0, -100, -100};
        for (int i = 0; i < expected.length; i++) {
            // Cutting at the first brace drops the "function n: " prefix and leaves only the JSON
            // answer.
            JSONObject answer = JSON.parseObject(answers.get(i).substring(answers.get(i).indexOf('{')));
            // The id passed to asynPay names the script function, so the i-th answer must carry id
            // i+1.
            assertTrue(answers.get(i).startsWith("function " + (i + 1) + ":"));
            assertEquals(expected[i], answer.getIntValue("retCode"));
            assertEquals(8, answer.getIntValue("payChannel"));
        }
    }

    @Test
    public void unipayNeedLoginLogsInAgainWithTheLastPlatform() {
        LoginRet withoutPayToken = new LoginRet();
        withoutPayToken.flag = 0;
        withoutPayToken.platform = EPlatform.ePlatform_QQ.val();
        withoutPayToken.open_id = "expired";
        // Logging out first and then delivering a flag-0 QQ result with no tokens leaves the game
        // logged in without a pay token.
        SDKCom.onLogout();
        wuxia.mMsdkCallback.OnLoginNotify(withoutPayToken);

        // Paying without a pay token sends nothing to the scripts. Instead it starts a new QQ
        // login, which after idle() brings a fresh open id and a type-2 token.
        SDKCom.asynPay(UNIPAY_ORDER, 7);
        idle();

        assertTrue(lua().isEmpty());
        assertNotEquals("expired", wuxia.mMsdkCallback.getLoginRet().open_id);
        assertFalse(wuxia.mMsdkCallback.getLoginRet().getTokenByType(2).isEmpty());
    }

    @Test
    public void quitAsksThenExitsThroughTheChannel() {
        SDKCom.onGameExit(0);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog and the activity keeps running. A second exit
        // request shows a new dialog whose positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(wuxia.isFinishing());

        SDKCom.onGameExit(0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(wuxia.isFinishing());
    }
}
