// Stand-in for Wikipedia's REST summary API (GET /api/rest_v1/page/summary/<title>), served on
// loopback from <dir>/<Title>.txt files (the whole file is the extract).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Answers article summaries as {"title":..,"extract":..}, or 404 when no file matches; titles match
 * ignoring case, with spaces and underscores alike.
 */
public class WikiServer {
    private static final String PREFIX = "/api/rest_v1/page/summary/";
    private final File dir;
    private final int port;
    private HttpServer server;

    public WikiServer(File dir) {
        this(dir, 0);
    }

    public WikiServer(File dir, int port) {
        this.dir = dir;
        this.port = port;
    }

    /** Starts the server and returns its base address. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String wanted = normalize(exchange.getRequestURI().getPath().substring(PREFIX.length()));
                File[] files = dir.listFiles();
                if (files != null)
                    for (File file : files) {
                        String name = file.getName();
                        if (name.endsWith(".txt") && normalize(name.substring(0, name.length() - 4)).equals(wanted)) {
                            String extract = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                            TranslationServer.send(exchange, 200, "{\"title\":" + TranslationServer.quote(name.substring(0, name.length() - 4))
                                    + ",\"extract\":" + TranslationServer.quote(extract) + "}");
                            return;
                        }
                    }
                TranslationServer.send(exchange, 404, "{\"title\":\"Not found.\"}");
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String normalize(String title) {
        return title.replace('_', ' ').trim().toLowerCase();
    }
}
