package com.welneza.cute;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A small HTTP server on 127.0.0.1 for the tests: serves the bodies put under their paths, 404 else. */
public class LocalServer implements AutoCloseable {

    /**
     * Keyed by the request path without its query. Fill it before requests are sent, because
     * server threads read it without a lock.
     */
    public final Map<String, byte[]> bodies = new HashMap<>();
    /** How long each answer waits, as on a slow network. */
    public volatile long delayMillis;
    private final HttpServer server;
    /** Answers each request on its own thread, so slow answers don't queue. */
    private final ExecutorService threads = Executors.newCachedThreadPool();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads that port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            // A length of -1 means no body. A length of 0 would announce a chunked body instead.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // This runs for 404s too, so every exchange is ended.
            exchange.close();
        });
        server.setExecutor(threads);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // stop(0) does not wait for open exchanges. shutdownNow interrupts handlers still
        // sleeping, which keep the interrupt flag and then answer at once.
        server.stop(0);
        threads.shutdownNow();
    }
}
