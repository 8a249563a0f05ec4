/*
 * Stand-in for the app's caller-info server at http://media.example (not to be had here): a plain
 * JDK HTTP server. /app/fakeVideoCallerInfo answers {"data": [...]} with the URL of each media
 * file in its folder (stubs/media by default), and /images/FakeVideoCallerinfo/<name> serves
 * that file. The app keeps its URL; point its http traffic here with the JVM settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 */
package example.media;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class CallerInfoServer {
    private static final String MEDIA_PATH = "/images/FakeVideoCallerinfo/";

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port (see getAddress().getPort()).
     */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/app/fakeVideoCallerInfo", exchange -> {
            StringBuilder json = new StringBuilder("{\"data\": [");
            String[] names = folder.list();
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++) {
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + MEDIA_PATH + names[i];
                json.append(i == 0 ? "" : ", ").append('"').append(url.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(MEDIA_PATH, exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(MEDIA_PATH.length()));
            if (file.isFile() && file.getParentFile().equals(folder)) {
                send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/media");
        HttpServer server = start(port, folder);
        System.out.println("caller-info server on 127.0.0.1:" + server.getAddress().getPort() + ", media from " + folder);
    }
}
