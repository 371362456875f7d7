package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the maker's ad-config server (stubs/: not the real server). Serves the text file
 * it is given, stubs/ad_config.txt for the start, at every path over HTTP on 127.0.0.1; the
 * app's file_url setting points at it.
 */
public class ConfigServer {

    /** Starts serving on the given port (0: any free port); read the port back from the server. */
    public static HttpServer start(int port, Path file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
