/*
 * Launches the game activity with the network up or down, then checks either what the channel SDK
 * built from fastaccess.json or the dialog shown instead. The class does not extend GameTestCase,
 * so it builds the activity itself and never sets Wuxia.mPlatform or idles the looper. goOnline()
 * has to run before the activity is built, since the offline case shows that launch reads the
 * connection state.
 */
package com.tencent.tmgp.rxqzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.impl.hoolaipay.HOOLAIPAYChannelInterfaceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WuxiaLaunchTest {

    /** The device's part: Robolectric's network reports not connected unless told otherwise. */
    static void goOnline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void launchOnlineBuildsTheChannelFromFastaccessJson() {
        goOnline();
        Wuxia wuxia = Robolectric.buildActivity(Wuxia.class).setup().get();

        HOOLAIPAYChannelInterfaceImpl channel = (HOOLAIPAYChannelInterfaceImpl) FastSdk.getChannelInterface();
        // The charge URL points at the port where ServerTestCase starts its OpenApiServer. This
        // test only checks that the config was read, not that the server is up.
        assertEquals("http://127.0.0.1:8765", channel.getBuildPackageInfo().getChargeOpenApiUrl());
        assertEquals("alipay", channel.getBELREVEXChannelInfo().getAli_Channel());
        assertEquals("yeepay", channel.getBELREVEXChannelInfo().getYeepay_Channel());
        assertTrue(channel.getPayCallback() != null);
        // When online, no network dialog is shown and the activity is not finishing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(!wuxia.isFinishing());
    }

    @Test
    public void launchOfflineShowsTheNetworkDialog() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the launch sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Wuxia wuxia = Robolectric.buildActivity(Wuxia.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message reads that the network is not connected and asks the user to set it up.
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());

        final List<String> failures = new ArrayList<String>();
        // Running the channel init again while offline still fails, and it hands onInitFail the
        // same message the dialog showed.
        FastSdk.getChannelInterface().applicationInit(wuxia, new InitCallback() {
            public void onInitSuccess(String info) {
            }

            public void onInitFail(String info) {
                failures.add(info);
            }
        }, null);
        assertEquals(Arrays.asList("网络未连接,请设置网络"), failures);
    }
}
