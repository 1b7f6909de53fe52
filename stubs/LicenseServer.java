/*
 * Stand-in for the license server, which cannot be had here. It refuses every registration:
 * each request gets 403 and a refusal text, so no license is ever handed out.
 * Start: java stubs/LicenseServer.java [port], default port 8099.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenseServer
{
    public static void main(final String[] args) throws Exception
    {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            final byte[] body = "This license server refuses every registration."
                                .getBytes(StandardCharsets.UTF_8);
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("License server stand-in refusing every registration on port " + port);
    }
}
