/*
 * Checks the pay flow that starts when a Lua script calls SDKCom.asynPay: the pay page built from
 * the order, which pay methods it shows, each method's submit path, the web page flows, the trade
 * detail lists and the method list adapter. Each test starts with one order for account acc1 and
 * keeps the intent the channel started. Pages are built with Robolectric, server replies are
 * awaited, and lua() records what reaches the script as "function <id>: <result>".
 */
package com.belrevex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.douzi.common.SDKCom;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayScreenTest extends ServerTestCase {

    private Intent payIntent;

    @Before
    public void payThroughTheChannel() {
        // Tests that need a different server answer call setController again before opening the
        // page.
        server.setController("12345");
        launch();
        payAs("acc1");
    }

    private void payAs(String accId) {
        // Order fields travel as one JSON object of strings, and script function 3 is where the
        // result is sent.
        SDKCom.asynPay("{\"bHoolPay\":\"true\",\"orderId\":\"O1\",\"accId\":\"" + accId
                + "\",\"productName\":\"元宝\",\"price\":\"6\"}", 3);
        payIntent = shadowOf(wuxia).getNextStartedActivity();
    }

    /** Opens the pay screen and waits for the open methods, which it asks for off the main thread. */
    private PayActivity openPayScreen() throws InterruptedException {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        TextView amount = (TextView) view(pay, "hl_TextView_ali02");
        // The page either fills in the amount or, on a bad answer, closes; waiting for either
        // keeps the wait from hanging.
        await(() -> pay.isFinishing() || amount.length() > 0);
        return pay;
    }

    private static View view(android.app.Activity activity, String name) {
        return activity.findViewById(Util.getResID(activity, name, "id"));
    }

    @Test
    public void asynPayOpensThePayScreenWithTheOrder() {
        Bundle extras = payIntent.getExtras();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        // price "6" becomes amount 600, a hundred times the price; with nobody logged in uid is 0
        // while notLoginUid carries the account id.
        assertEquals(600, extras.getInt("amount"));
        assertEquals("元宝", extras.getString("itemName"));
        assertEquals("acc1", extras.getString("notLoginUid"));
        assertEquals(0, extras.getLong("uid"));
        // callBackInfo starts with the order id and a fixed tag joined by '|'; in a URL these
        // separators appear as %7C.
        assertTrue(extras.getString("callBackInfo").matches("O1\\|rxqz_msdk\\|.*"));
    }

    @Test
    public void payScreenShowsAmountItemAndOnlyOpenMethods() throws Exception {
        server.setController("14");
        PayActivity pay = openPayScreen();

        // The amount shows divided by 100 with one decimal, 600 giving "6.0元", above the item
        // name.
        assertEquals("6.0元\n\n元宝", ((TextView) view(pay, "hl_TextView_ali02")).getText().toString());
        LinearLayout tabs = (LinearLayout) view(pay, "abc_all");
        // With this controller only the tabs aaa and ddd remain, in that order, and one method
        // panel is visible while another is hidden.
        assertEquals(2, tabs.getChildCount());
        assertEquals(view(pay, "aaa"), tabs.getChildAt(0));
        assertEquals(view(pay, "ddd"), tabs.getChildAt(1));
        assertEquals(View.GONE, view(pay, "RelativeLayout_yee").getVisibility());
        assertEquals(View.VISIBLE, view(pay, "RelativeLayout_ali").getVisibility());

        // Switching methods hides the old panel entirely with GONE but makes its separator only
        // INVISIBLE, so the separator keeps its space.
        view(pay, "hl_pay_btn_cft").performClick();

        assertEquals(View.VISIBLE, view(pay, "RelativeLayout_cft").getVisibility());
        assertEquals(View.VISIBLE, view(pay, "hl_fgx_cft").getVisibility());
        assertEquals(View.GONE, view(pay, "RelativeLayout_ali").getVisibility());
        assertEquals(View.INVISIBLE, view(pay, "hl_fgx_ali").getVisibility());
    }

    @Test
    public void emptyAnswerFromTheServerClosesThePayScreen() throws Exception {
        server.setController("");
        PayActivity pay = openPayScreen();

        // An empty reply counts as a timeout: the page toasts and closes instead of showing
        // methods.
        assertEquals("请求超时，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayUnpaidAnswerReachesTheScript() throws Exception {
        PayActivity pay = openPayScreen();
        view(pay, "btn_alipay").performClick();

        await(() -> !lua().isEmpty());
        // The script gets result 1 on function 3; the web page test below shows that failure also
        // sends 1.
        assertEquals("function 3: 1", lua().get(0));
    }

    @Test
    public void cardPayChecksLengthsThenSendsTheOrder() throws Exception {
        PayActivity pay = openPayScreen();
        ((Spinner) view(pay, "Spinner01")).setSelection(2);
        TextView card = (TextView) view(pay, "hl_pay_account");
        TextView pwd = (TextView) view(pay, "hl_pay_pwd");

        // Card number and password lengths are checked locally: 18 digits are refused as a card
        // number and 19 accepted, while a 7-digit password fails and 18 digits pass.
        card.setText("123456789012345678");
        pwd.setText("123456789012345678");
        view(pay, "btn_yeepay").performClick();
        assertEquals("卡号输入错误！", ShadowToast.getTextOfLatestToast());

        card.setText("1234567890123456789");
        pwd.setText("1234567");
        view(pay, "btn_yeepay").performClick();
        assertEquals("密码输入错误！", ShadowToast.getTextOfLatestToast());
        // A refused input leaves the page open for another try.
        assertTrue(!pay.isFinishing());

        pwd.setText("123456789012345678");
        view(pay, "btn_yeepay").performClick();
        await(pay::isFinishing);
        // The card password goes in a POST body, never the logged URL, and the toast carries the
        // new order number.
        assertFalse(server.accessLog().contains("123456789012345678"));
        assertTrue(ShadowToast.getTextOfLatestToast().matches("订单\\d+已提交，等待充值卡验证"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void tenpayPageOpensAndItsPaybackReachesPayCallback() throws Exception {
        PayActivity pay = openPayScreen();
        view(pay, "btn_cftpay").performClick();
        // This method closes the pay page and opens the web page activity with a pay page address
        // on the test server.
        await(pay::isFinishing);
        Intent page = shadowOf(pay).getNextStartedActivity();
        String url = page.getStringExtra("url");
        assertEquals(CfgActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(url.startsWith("http://127.0.0.1:8765/pay/page.hl?orderId="));

        CfgActivity paid = Robolectric.buildActivity(CfgActivity.class, page).setup().get();
        WebView web = (WebView) view(paid, "webview");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The web client returns true for the success address and finishes the page; the fail
        // address is intercepted too, while any other address is left to load.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://belrevex.tenpay.payback.success?id=1"));
        assertTrue(paid.isFinishing());

        CfgActivity failed = Robolectric.buildActivity(CfgActivity.class, page).setup().get();
        web = (WebView) view(failed, "webview");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://belrevex.tenpay.payback.fail?id=1");
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/other"));

        // Success and failure reach the script as 0 and 1, in the order they happened.
        assertEquals(Arrays.asList("function 3: 0", "function 3: 1"), lua());
    }

    @Test
    public void oneKeyPayOpensItsUrlInTheWebPage() throws Exception {
        PayActivity pay = openPayScreen();
        view(pay, "btn_yjpay").performClick();
        Intent page = shadowOf(pay).getNextStartedActivity();
        String url = page.getStringExtra("url");
        // The one-key URL carries amount 600 and an attach value whose '|' separators appear as
        // %7C.
        assertTrue(url.startsWith("http://127.0.0.1:8765/pay/mobile_pay.hl?amount=600&"));
        assertTrue(url.contains("&attach=0%7C1%7Cacc1%7C%7C%7CO1%7Crxqz_msdk%7C"));

        CfgActivity web = Robolectric.buildActivity(CfgActivity.class, page).setup().get();
        WebView webView = (WebView) view(web, "webview");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Reaching the provider's callback address counts as success, sent to the script as 0.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://mobiletest.yeepay.com/demo/pay/callback?r=1");
        assertEquals("function 3: 0", lua().get(0));
    }

    @Test
    public void tradeDetailListsTheUsersOrdersByTab() throws Exception {
        // With '&' in the account id, the lists below still find this account's four orders, so
        // the id reaches the server as a single value.
        payAs("trader&co");
        PayActivity card = openPayScreen();
        ((Spinner) view(card, "Spinner01")).setSelection(2);
        ((Spinner) view(card, "Spinner02")).setSelection(3);
        ((TextView) view(card, "hl_pay_account")).setText("1234567890123456789");
        ((TextView) view(card, "hl_pay_pwd")).setText("123456789012345678");
        view(card, "btn_yeepay").performClick();
        await(card::isFinishing);
        // The toast's digits are the card order's number; marking it paid makes it the one
        // successful entry.
        server.markPaid(ShadowToast.getTextOfLatestToast().replaceAll("\\D", ""));
        PayActivity tenpay = openPayScreen();
        view(tenpay, "btn_cftpay").performClick();
        await(tenpay::isFinishing);
        PayActivity pay = openPayScreen();
        view(pay, "btn_yjpay").performClick();
        String page = shadowOf(pay).getNextStartedActivity().getStringExtra("url");
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode()); // as its web page loads it
        view(openPayScreen(), "btn_alipay").performClick();
        await(() -> !lua().isEmpty());

        pay = openPayScreen();
        view(pay, "hl_detail_btn01").performClick();
        TradDetailActivity detail = Robolectric.buildActivity(TradDetailActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        TabHost tabs = (TabHost) detail.findViewById(android.R.id.tabhost);

        DetailList all = tab(tabs, "one", "全部");
        DetailList notOk = tab(tabs, "three", "未成功");
        Map<?, ?> ok = (Map<?, ?>) tab(tabs, "two", "成功").getListAdapter().getItem(0);
        Map<?, ?> unpaid = (Map<?, ?>) notOk.getListAdapter().getItem(0);
        // Four orders were made and only the card one was marked paid, so the all tab lists 4 and
        // the not-successful tab 3, with the other three methods in the order they were made.
        assertEquals(4, all.getListAdapter().getCount());
        assertEquals(3, notOk.getListAdapter().getCount());
        assertEquals("一键支付支付", ((Map<?, ?>) notOk.getListAdapter().getItem(1)).get("hl_pay_type"));
        assertEquals("支付宝支付", ((Map<?, ?>) notOk.getListAdapter().getItem(2)).get("hl_pay_type"));

        assertEquals("成功", ok.get("hl_result"));
        assertEquals("充值卡支付", ok.get("hl_pay_type"));
        // The paid card entry lists 100.0元, not the 6.0元 of the order itself.
        assertEquals("100.0元", ok.get("hl_pay_count"));
        assertEquals("未成功", unpaid.get("hl_result"));
        assertEquals("财付通支付", unpaid.get("hl_pay_type"));
        assertEquals("6.0元", unpaid.get("hl_pay_count"));

        // Clicking an unpaid entry toasts its waiting status.
        shadowOf(notOk.getListView()).performItemClick(0);
        assertEquals("等待支付", ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric keeps a tab's content intent instead of starting it: start it as the tab would. */
    private static DetailList tab(TabHost tabs, String tag, String label) throws InterruptedException {
        ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs).getSpecByTag(tag));
        assertEquals(label, spec.getIndicatorLabel());
        // Building the activity from the content intent gives the list the tab would show; its
        // adapter appears only later, hence the wait.
        DetailList list = Robolectric.buildActivity(DetailList.class, spec.getContentAsIntent()).setup().get();
        await(() -> list.getListAdapter() != null);
        return list;
    }

    @Test
    public void listViewAdapterMovesTheSelectionAndShowsThatPanel() throws Exception {
        PayActivity pay = openPayScreen();
        List<Map<String, Object>> methods = new ArrayList<Map<String, Object>>();
        for (String[] method : new String[][] {{"支付宝", "RelativeLayout_ali"}, {"财付通", "RelativeLayout_cft"}}) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("name", method[0]);
            item.put("listener", method[1]);
            methods.add(item);
        }
        ListView list = new ListView(pay);
        list.setAdapter(new ListViewAdapter(pay, methods));
        // A ListView creates no child views until it is measured and laid out, so it gets a fixed
        // 480 by 800 size first.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        Button first = (Button) list.getChildAt(0).findViewById(Util.getResID(pay, "pay_type", "id"));
        Button second = (Button) list.getChildAt(1).findViewById(Util.getResID(pay, "pay_type", "id"));
        assertEquals("财付通", second.getText().toString());
        // At first the first method's button has the highlight colour.
        assertEquals(pay.getResources().getColor(Util.getResID(pay, "chengse", "color")), first.getCurrentTextColor());

        // Clicking the second method moves the highlight colour and check image to it and shows
        // the panel named by its listener entry, leaving the first item's panel INVISIBLE.
        second.performClick();

        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals(pay.getResources().getColor(Util.getResID(pay, "chengse", "color")), second.getCurrentTextColor());
        assertEquals(View.INVISIBLE, ((ListViewAdapter.ListItemView) list.getChildAt(0).getTag()).image.getVisibility());
        assertEquals(View.VISIBLE, ((ListViewAdapter.ListItemView) list.getChildAt(1).getTag()).image.getVisibility());
        assertEquals(View.VISIBLE, view(pay, "RelativeLayout_cft").getVisibility());
        assertEquals(View.INVISIBLE, view(pay, "RelativeLayout_ali").getVisibility());
    }
}
