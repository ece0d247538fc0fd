package com.weltavio.awin4.backport.downloader;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves stubs/content-host on 127.0.0.1 inside the test JVM, like the README's python3 -m
 * http.server, and counts the requests. The index names 127.0.0.1:8765; it is served with the
 * actual port instead.
 */
public class ContentHostStub {
    public static final AtomicInteger requests = new AtomicInteger();
    private static HttpServer server;

    /** Port 0 picks a free one. Returns the index's URL. */
    public static String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String host = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", ex -> {
            requests.incrementAndGet();
            Path file = Paths.get(System.getProperty("basedir", "."), "stubs/content-host", ex.getRequestURI().getPath());
            byte[] b = Files.readAllBytes(file);
            if (file.toString().endsWith(".dat"))
                b = new String(b, StandardCharsets.UTF_8).replace("127.0.0.1:8765", host).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        return "http://" + host + "/android/data/content_google.dat";
    }

    public static void stop() {
        server.stop(0);
    }
}
