// Stand-in for the site the client downloads its updates from (HTTP): not part of the client.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A loopback HTTP server holding one file, the new client, at /NAME; a GET of it answers the file
 * with its length (the client's progress is counted against that length), any other path 404.
 */
public class UpdateServer {

    private final HttpServer http;
    private final String name;
    private int downloads;

    private UpdateServer(final String name, final byte[] file) throws IOException {
        this.name = name;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = exchange.getRequestURI().getPath().equals("/" + name);
                exchange.sendResponseHeaders(found ? 200 : 404, found ? file.length : -1);
                OutputStream out = exchange.getResponseBody();
                if (found) {
                    out.write(file);
                }
                out.close();
                if (found) {
                    downloads++;
                }
            }
        });
        http.start();
    }

    /** Serves file as /name on a free loopback port. */
    public static UpdateServer start(String name, byte[] file) throws IOException {
        return new UpdateServer(name, file);
    }

    /** The file's address. */
    public String getUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/" + name;
    }

    /** How many times the file was sent whole. */
    public int getDownloads() {
        return downloads;
    }

    public void stop() {
        http.stop(0);
    }
}
