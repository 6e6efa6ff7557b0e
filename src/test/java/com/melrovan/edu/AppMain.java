package com.melrovan.edu;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.Servers;

/** The start command: the replacement servers of stubs/, then the app from its launcher under Robolectric ({@link AppSession}). */
public final class AppMain {

    private AppMain() {
    }

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        java.util.logging.Logger.getLogger("").setLevel(java.util.logging.Level.WARNING); // no http trace
        Servers.startAll();
        System.out.println("servers: main API " + System.getProperty("melrovan.host") + ", IM " + System.getProperty("melrovan.imhost")
                + ", storage " + System.getProperty("melrovan.oos"));
        Result r = new JUnitCore().run(AppSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric's main thread is not a daemon: without exit the JVM would stay.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
