// Stand-in for the app's backend, which can't be had here: a JDK-only HTTP server on localhost.
// POST /upload stores the multipart part "file" and answers {"data": the address where it now
// serves it}; GET /files/NAME serves it; GET /ocr?image=&ocrType= can't recognise anything, so for
// a stored image it answers with the ocrType and image it was asked about, and for any other image
// with status 404 and a "msg".
// Run: java stubs/server/backend/Backend.java [port, default 8086] [folder, default a new temp folder]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class Backend {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        Path dir = args.length > 1 ? Files.createDirectories(Paths.get(args[1])) : Files.createTempDirectory("backend");
        start(port, dir);
        System.out.println("backend stand-in on http://localhost:" + port + "/, files in " + dir);
    }

    public static HttpServer start(int port, Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String files = "http://localhost:" + port + "/files/";
        server.createContext("/upload", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] file = part(exchange.getRequestBody().readAllBytes(), type == null ? "" : type, "file");
            if (file == null) {
                answer(exchange, 400, "{\"code\":400,\"msg\":\"no file part\"}");
                return;
            }
            String name = UUID.randomUUID() + ".jpg";
            Files.write(dir.resolve(name), file);
            answer(exchange, 200, "{\"code\":200,\"msg\":\"ok\",\"data\":\"" + files + name + "\"}");
        });
        server.createContext("/files/", exchange -> {
            Path file = stored(dir, exchange.getRequestURI().getPath().substring("/files/".length()));
            byte[] body = file == null ? new byte[0] : Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(file == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/ocr", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String image = query.getOrDefault("image", "");
            if (image.startsWith(files) && stored(dir, image.substring(files.length())) != null) {
                answer(exchange, 200, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"ocrType\":" + quote(query.get("ocrType"))
                        + ",\"image\":" + quote(image) + "}}");
            } else {
                answer(exchange, 404, "{\"code\":404,\"msg\":\"no such image\"}");
            }
        });
        server.start();
        return server;
    }

    /** The stored file of that name, or null: only names that upload hands out are looked up. */
    private static Path stored(Path dir, String name) {
        Path file = dir.resolve(name);
        return name.matches("[0-9a-f-]+\\.jpg") && Files.isRegularFile(file) ? file : null;
    }

    /** The content of the multipart/form-data part of that name, or null. */
    static byte[] part(byte[] body, String contentType, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        for (String part : text.split(Pattern.quote("--" + contentType.substring(at + "boundary=".length())))) {
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0 && part.substring(0, split).contains("name=\"" + name + "\"")) {
                return part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
