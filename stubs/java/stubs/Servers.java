package stubs;

import stubs.backend.BackendServer;

/** Starts the replacement servers of stubs/ once per JVM and points the app at them (the settings it reads). */
public final class Servers {

    private Servers() {
    }

    public static synchronized void startAll() {
        try {
            BackendServer backend = BackendServer.start(Integer.getInteger("stubs.backend.port", 0));
            System.setProperty("melrovan.host", backend.url());
            System.setProperty("melrovan.x3host", backend.url());
        } catch (Exception e) {
            throw new IllegalStateException("stub servers did not start", e);
        }
    }
}
