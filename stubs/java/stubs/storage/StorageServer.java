// Stands in for the object storage (the OOS/S3 bucket) on 127.0.0.1: PUT /bucket/key stores the bytes in memory, GET serves them.
package stubs.storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StorageServer {

    private static StorageServer current;
    private final HttpServer http;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private StorageServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "storage-stub");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
    }

    /** Starts the server on port (0 = any free port), or returns the one already running. */
    public static synchronized StorageServer start(int port) throws IOException {
        if (current != null) return current;
        StorageServer s = new StorageServer(port);
        s.http.start();
        return current = s;
    }

    public static synchronized StorageServer current() {
        return current;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The stored object, or null. */
    public byte[] get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    public synchronized void stop() {
        http.stop(0);
        synchronized (StorageServer.class) {
            if (current == this) current = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            int slash = path.indexOf('/');
            if (slash <= 0 || slash == path.length() - 1) {
                send(ex, 400, "bucket/key expected".getBytes());
            } else if ("PUT".equals(ex.getRequestMethod())) {
                byte[] body;
                try (InputStream in = ex.getRequestBody()) {
                    body = in.readAllBytes();
                }
                // Only the bytes are kept, in memory, so they are lost when the process ends; S3
                // also stores the uploaded Content-Type and returns it on GET, which this stub
                // does not.
                objects.put(path, body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                send(ex, 200, new byte[0]);
            } else if ("GET".equals(ex.getRequestMethod())) {
                byte[] body = objects.get(path);
                // A missing key gives a plain-text NoSuchKey body here, while S3 answers 404 with
                // an XML error document carrying that code.
                if (body == null) send(ex, 404, "NoSuchKey".getBytes());
                else send(ex, 200, body);
            } else {
                // DELETE and HEAD also land here with 405, unlike S3, which supports both on
                // objects.
                send(ex, 405, new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
