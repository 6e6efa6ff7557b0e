package stubs;

import stubs.backend.BackendServer;
import stubs.im.ImServer;
import stubs.storage.StorageServer;

/** Starts the replacement servers of stubs/ once per JVM and points the app at them (the settings it reads). */
public final class Servers {

    private Servers() {
    }

    public static synchronized void startAll() {
        try {
            BackendServer backend = BackendServer.start(Integer.getInteger("stubs.backend.port", 0));
            System.setProperty("melrovan.host", backend.url());
            System.setProperty("melrovan.x3host", backend.url());
            ImServer im = ImServer.start(Integer.getInteger("stubs.im.port", 0));
            System.setProperty("melrovan.imhost", "127.0.0.1:" + im.port());
            System.setProperty("melrovan.oos", StorageServer.start(Integer.getInteger("stubs.storage.port", 0)).url());
        } catch (Exception e) {
            throw new IllegalStateException("stub servers did not start", e);
        }
    }
}
