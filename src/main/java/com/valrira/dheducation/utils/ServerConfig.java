/*
 * Keeps a process-wide switch for using the test server, and tells whether the installed build is
 * debuggable by testing FLAG_DEBUGGABLE in the application info's flags.
 */
package com.valrira.dheducation.utils;

import android.content.pm.ApplicationInfo;

import com.valrira.dheducation.application.MyApplication;

/**
 * Debug builds may switch between the test and the production server.
 */
public class ServerConfig {
    /**
     * This flag is static and never saved. It starts false in each new process and is shared by
     * every caller. AppTestBase resets it before each test.
     */
    private static boolean testServer;

    public static boolean isDebugMode() {
        return (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isTestServer() {
        return testServer;
    }

    public static void setTestServer(boolean testServer) {
        ServerConfig.testServer = testServer;
    }
}
