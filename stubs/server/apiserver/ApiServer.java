// Stand-in for the app's API server, which cannot be had here.
// Serves the two calls the app makes (/status and /apps) plus images, from data files.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path dataDir;

    private ApiServer(HttpServer server, ExecutorService pool, Path dataDir) {
        this.server = server;
        this.pool = pool;
        this.dataDir = dataDir;
    }

    public static ApiServer start(int port, Path dataDir) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4);
            ApiServer api = new ApiServer(http, pool, dataDir);
            http.createContext("/", api::handle);
            http.setExecutor(pool);
            http.start();
            return api;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start API server on port " + port, e);
        }
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith("/img/") ? path.substring(5) : "";
            boolean okName = !name.isEmpty() && !name.contains("/") && !name.contains("..") && name.indexOf(0) < 0;
            Path img = okName ? dataDir.resolve("img").resolve(name) : null;
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if (path.equals("/status") || path.equals("/apps")) {
                Path file = dataDir.resolve(path.substring(1) + ".json");
                if (!Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                String body = Files.readString(file, StandardCharsets.UTF_8).replace("{{base}}", baseUrl());
                send(ex, 200, JSON, body.getBytes(StandardCharsets.UTF_8));
            } else if (img != null && Files.isRegularFile(img)) {
                send(ex, 200, "image/png", Files.readAllBytes(img));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        ApiServer api = start(port, dir);
        System.out.println(api.baseUrl());
        Thread.currentThread().join();
    }
}
