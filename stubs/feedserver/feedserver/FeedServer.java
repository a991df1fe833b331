package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the app's feed server, which can't be had: serves the pictures of one folder on
 * this machine. GET /feed answers [{"url": "<its own address>/<file>"}, ...], one entry a picture;
 * GET /<file> answers that file's bytes.
 */
public class FeedServer implements HttpHandler {
    private final File folder;
    private final HttpServer server;

    /**
     * Port 0 takes a free port.
     */
    public FeedServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String feedUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/feed";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File file = new File(folder, name);
        byte[] body;
        String type;
        if (name.equals("feed")) {
            String[] names = folder.list();
            Arrays.sort(names);
            StringBuilder json = new StringBuilder("[");
            for (String picture : names) {
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"url\": \"http://").append(exchange.getRequestHeaders().getFirst("Host"))
                        .append('/').append(picture).append("\"}");
            }
            body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (!name.isEmpty() && !name.contains("/") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
