/*
 * Drives the account pages end to end under Robolectric against the server from ServerTestCase:
 * login, registration by name and by phone code, password recovery, logout and exit. Before each
 * test the channel is initialised with callbacks that record each event as a string in calls, and
 * login is started, so loginPage holds the intent that opens the login page. Helpers find views by
 * resource name, wait for asynchronous server replies and pass page results back to the game
 * activity the way Android would.
 */
package com.belrevex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.Button;
import android.widget.TextView;

import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountScreenTest extends ServerTestCase {

    /**
     * Each callback appends a line such as "login 7" or "failed <desc>", so a test can compare the
     * whole sequence at once.
     */
    private final List<String> calls = new ArrayList<String>();
    private ChannelInterface channel;
    private ShadowActivity.IntentForResult loginPage;

    @Before
    public void initWithAllCallbacks() {
        launch();
        channel = FastSdk.getChannelInterface();
        channel.applicationInit(wuxia, new InitCallback() {
            public void onInitSuccess(String info) {
                calls.add("init");
            }

            public void onInitFail(String info) {
            }
        }, new LoginCallback() {
            public void onLoginSuccess(UserLoginResponse response, String info) {
                calls.add("login " + response.getUid());
            }

            public void onLoginFailed(ReturnValue returnValue, String info) {
                calls.add("failed " + returnValue.getDesc());
            }

            public void onLogout(String info) {
                calls.add("logout " + info);
            }
        }, new PayCallback() {
            public void onSuccess(String info) {
            }

            public void onFail(String info) {
            }
        });
        // Only init has been reported, once, before any test step runs.
        assertEquals("[init]", calls.toString());
        calls.clear();
        // A saved account lets a test see whether a failure or logout clears the prefs.
        prefs().edit().putString("account", "someone").commit();
        channel.login(wuxia, null);
        // login starts the login page for a result instead of answering at once; the captured
        // intent is opened later by logIn and the other helpers.
        loginPage = shadowOf(wuxia).getNextStartedActivityForResult();
    }

    private SharedPreferences prefs() {
        return wuxia.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // Checks that the intent targets the expected page before building it; setup takes the
        // page through create, start and resume.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static void type(Activity activity, String field, String text) {
        ((TextView) activity.findViewById(Util.getResID(activity, field, "id"))).setText(text);
    }

    private static void click(Activity activity, String button) {
        activity.findViewById(Util.getResID(activity, button, "id")).performClick();
    }

    /** Clicks and waits for the toast that the page shows, at once or on the server's answer. */
    private static String clickForToast(Activity activity, String button) throws InterruptedException {
        // Counting toasts first keeps an earlier toast from satisfying the wait.
        int shown = ShadowToast.shownToastCount();
        click(activity, button);
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the login page and hands its result to the game, as Android would. */
    private void logIn(String account, String password) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, loginPage.intent);
        type(login, "fastaccess_login_edit_account", account);
        type(login, "fastaccess_login_edit_pwd", password);
        click(login, "fastaccess_login_btn_login");
        // The request is asynchronous, so right after the click the page is still open.
        assertFalse(login.isFinishing());
        await(login::isFinishing);
        // The password travels only in the POST body, so it never shows up in the server's access
        // log.
        assertFalse(server.accessLog().contains(password));
        // Delivers the page's result code and intent to the game activity as its onActivityResult,
        // which is how the channel's callbacks come to fire.
        shadowOf(wuxia).receiveResult(loginPage.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private Regist_AccountActivity registerPage() {
        LoginActivity login = open(LoginActivity.class, loginPage.intent);
        click(login, "fastaccess_login_btn_regist");
        return open(Regist_AccountActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private String registerByPhone(String mobile) throws InterruptedException {
        Regist_AccountActivity register = registerPage();
        type(register, "hl_login_edit_account", mobile);
        // A phone number gets a code from the server first; the code is then read back from the
        // test server rather than guessed.
        assertEquals("注册生成验证码成功", clickForToast(register, "hl_yzm_btn"));
        type(register, "hl_yzm_editText", server.codeFor(mobile));
        assertEquals("注册成功！", clickForToast(register, "hl_ImageButton01"));
        assertTrue(register.isFinishing());
        return mobile;
    }

    @Test
    public void registerByNameThenLogInCarriesTheUidIntoPay() throws Exception {
        // The result comes back under request code 1, and productId is what LoginActivity sends
        // with the login.
        assertEquals(1, loginPage.requestCode);
        assertEquals("1001", loginPage.intent.getStringExtra("productId"));
        Regist_AccountActivity byPhone = registerPage();
        click(byPhone, "hl_pwd_btn010");
        Regist_UserNameActivity byName = open(Regist_UserNameActivity.class, shadowOf(byPhone).getNextStartedActivity());
        TextView pwd = (TextView) byName.findViewById(Util.getResID(byName, "hl_login_edit_pwd", "id"));
        Button register = (Button) byName.findViewById(Util.getResID(byName, "hl_ImageButton01", "id"));

        // "abc" has 3 characters, one short of the 4-character minimum, so registration is refused
        // with a toast and no wait is needed.
        type(byName, "hl_login_edit_account", "abc");
        type(byName, "hl_login_edit_pwd", "secret1");
        click(byName, "hl_ImageButton01");
        assertEquals("账号长度最少为4位！", ShadowToast.getTextOfLatestToast());

        // Each click on this box flips the password field between visible text and masked password
        // input.
        click(byName, "login_cb_visible");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        click(byName, "login_cb_visible");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        // The first click disables the register button and swaps in the gray background; the
        // second click restores both.
        click(byName, "login_cb_openvibra");
        assertFalse(register.isEnabled());
        assertEquals(Util.getResID(byName, "hl_bg_gray", "drawable"), shadowOf(register.getBackground()).getCreatedFromResId());
        click(byName, "login_cb_openvibra");
        assertTrue(register.isEnabled());
        assertEquals(Util.getResID(byName, "hl_reg_btn", "drawable"), shadowOf(register.getBackground()).getCreatedFromResId());

        type(byName, "hl_login_edit_account", "player1");
        assertEquals("注册成功！", clickForToast(byName, "hl_ImageButton01"));
        // Registration by name also keeps its password out of the access log.
        assertFalse(server.accessLog().contains("secret1"));
        assertTrue(byName.isFinishing());

        logIn("player1", "secret1");
        assertEquals(1, calls.size());
        // The uid is assigned by the server, so only its shape is checked.
        assertTrue(calls.get(0).matches("login \\d+"));

        channel.pay(wuxia, "元宝", 600, "O2");
        Intent pay = shadowOf(wuxia).getNextStartedActivity();
        // The pay page gets the same uid the login callback reported, and notLoginUid is the
        // four-letter text "null", not a missing extra.
        assertEquals("login " + pay.getLongExtra("uid", -1), calls.get(0));
        assertEquals("null", pay.getStringExtra("notLoginUid"));
    }

    @Test
    public void wrongPasswordFailsClearsPrefsAndToastsTheDesc() throws Exception {
        logIn("nobody", "wrong");

        // A failed login reports the server's description, clears every saved preference and shows
        // that description as a toast.
        assertEquals("[failed 账号或密码错误]", calls.toString());
        assertTrue(prefs().getAll().isEmpty());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledLoginIsNotJudgedAndNoAnswerFails() {
        // A cancelled page is ignored: prefs stay untouched and no callback is recorded.
        shadowOf(wuxia).receiveResult(loginPage.intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(prefs().getAll().isEmpty());

        // An OK result with an empty value counts as no answer: prefs are cleared, a timeout toast
        // shows and one failed callback carries that same text.
        shadowOf(wuxia).receiveResult(loginPage.intent, Activity.RESULT_OK, new Intent().putExtra("value", ""));
        assertTrue(prefs().getAll().isEmpty());
        assertEquals("请求超时，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertEquals("[failed 请求超时，请稍后再试！]", calls.toString());
    }

    @Test
    public void theGamesOwnInitHasNoLoginCallbackYetLoginAndLogoutRun() throws Exception {
        // Starts the game afresh and uses its channel without calling applicationInit here; a
        // failed login still toasts and logout still clears the prefs.
        launch();
        channel = FastSdk.getChannelInterface();
        channel.login(wuxia, null);
        loginPage = shadowOf(wuxia).getNextStartedActivityForResult();

        logIn("nobody", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        prefs().edit().putString("account", "someone").commit();
        channel.logout(wuxia, null);
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void registerByPhoneCode() throws Exception {
        Regist_AccountActivity register = registerPage();
        // Seven digits are not a valid phone number, and a wrong code is refused before anything
        // is registered.
        type(register, "hl_login_edit_account", "1380000");
        click(register, "hl_yzm_btn");
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        type(register, "hl_login_edit_account", "13800000001");
        type(register, "hl_yzm_editText", "12345");
        click(register, "hl_ImageButton01");
        assertEquals("验证码输入有误！", ShadowToast.getTextOfLatestToast());

        registerByPhone("13800000001");
        // After registration, asking again for a code for the same number reports it as already
        // registered.
        assertEquals("手机号已注册", clickForToast(register, "hl_yzm_btn"));
    }

    @Test
    public void findPasswordByPhoneCode() throws Exception {
        LoginActivity login = open(LoginActivity.class, loginPage.intent);
        click(login, "fastaccess_login_btn_findpwd");
        FindPwd_PhoneActivity find = open(FindPwd_PhoneActivity.class, shadowOf(login).getNextStartedActivity());
        type(find, "hl_login_edit_account", "13900000002");
        // Recovery needs a registered number, so the first request is refused; the same page is
        // reused once the number is registered.
        assertEquals("手机号未注册", clickForToast(find, "hl_yzm_btn"));

        registerByPhone("13900000002");
        assertEquals("找回密码生成验证码成功", clickForToast(find, "hl_yzm_btn"));
        type(find, "hl_yzm_editText", server.codeFor("13900000002"));
        assertEquals("找回密码成功！", clickForToast(find, "hl_ImageButton01"));
        assertTrue(find.isFinishing());
    }

    @Test
    public void channelLogoutClearsPrefsAndExitAnswers() {
        // logout empties the prefs, and logout and exit each report through their callback, in
        // call order.
        channel.logout(wuxia, null);
        assertTrue(prefs().getAll().isEmpty());

        channel.exit(wuxia, null, new ExitCallback() {
            public void onExitSuccess(String info) {
                calls.add("exit " + info);
            }
        });
        assertEquals("[logout 登出SDK, exit 退出SDK]", calls.toString());
    }
}
