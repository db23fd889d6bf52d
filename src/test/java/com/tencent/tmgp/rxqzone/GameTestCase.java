package com.tencent.tmgp.rxqzone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the game as Android does and reads what reached its Lua scripts. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

    protected ActivityController<Wuxia> controller;
    protected Wuxia wuxia;

    protected Wuxia launch() {
        Wuxia.mPlatform = 0;
        controller = Robolectric.buildActivity(Wuxia.class).setup();
        wuxia = controller.get();
        return wuxia;
    }

    /** Lets the answers that the services posted to the main thread arrive. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the pages' requests answer on their own threads and those answers reach the main thread. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** What the scripts were handed, oldest first. */
    protected static List<String> lua() {
        return messages("Lua");
    }

    protected static List<String> messages(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
