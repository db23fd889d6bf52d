package com.belrevex.sdk.activity;

import com.tencent.tmgp.rxqzone.GameTestCase;

import openapi.OpenApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The game with the channel's server stand-in running where fastaccess.json points. */
public abstract class ServerTestCase extends GameTestCase {

    protected static OpenApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new OpenApiServer(8765);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
