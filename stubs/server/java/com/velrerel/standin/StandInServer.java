/*
 * Stand-in for the app's backend, which can't be had: one small HTTP server on each port the code
 * names, answering from the catalogue it is started with (every stubs/server/data/*.json, merged)
 * and from the state each box (stb) builds up. Started by `mvn test` (exec-maven-plugin) on the address the
 * wwb.host setting names.
 */
package com.velrerel.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * main merges the top-level keys of every *.json in args[0] into one catalogue, after replacing
 * {host} with the wwb.host address; a repeated key keeps the value from the file read last. It
 * then registers the four route sets and the push server, and start() opens an HttpServer on each
 * of PORTS. serve() collects the query, the first value of each header under a lower-cased name
 * and, for form-encoded bodies, the form fields. It runs the first registered route whose port (0
 * matches any port) and method fit and whose regex matches the whole path. A JsonElement answer is
 * sent as JSON, a Reply as it is, and anything else as text. No match gives a 404, and any throw
 * gives a 500 carrying the exception text.
 */
public class StandInServer {
    public static final int[] PORTS = {80, 8061, 8062, 8066, 10011, 26080, 26098};

    /** A request as a route sees it. */
    public static class Call {
        public int port;
        public String method;
        public String path;
        public Matcher match;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> form = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();

        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** What a route answers: a JsonElement, a String (text) or a Reply. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static class Entry {
        final int port;
        final String method;
        final Pattern pattern;
        final Route route;

        Entry(int port, String method, String regex, Route route) {
            this.port = port;
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.route = route;
        }
    }

    public final String host;
    public final JsonObject catalogue;
    public final State state;
    private final List<Entry> routes = new ArrayList<>();

    public StandInServer(String host, JsonObject catalogue) {
        this.host = host;
        this.catalogue = catalogue;
        this.state = new State(catalogue);
    }

    /** port 0 means any port. */
    public void route(int port, String method, String regex, Route route) {
        routes.add(new Entry(port, method, regex, route));
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("wwb.host", "127.0.0.1");
        JsonObject catalogue = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(args[0]), "*.json")) {
            for (Path file : files) {
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text.replace("{host}", host)).getAsJsonObject().entrySet()) {
                    catalogue.add(e.getKey(), e.getValue());
                }
            }
        }
        StandInServer server = new StandInServer(host, catalogue);
        new Routes(server).register();
        new RoutesNew(server).register();
        new RoutesOld(server).register();
        new RoutesKit(server).register();
        new PushServer(server).start();
        server.start();
        System.out.println("stand-in server up on " + host);
    }

    public void start() throws Exception {
        for (final int port : PORTS) {
            HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 50);
            http.setExecutor(Executors.newCachedThreadPool());
            http.createContext("/", exchange -> serve(port, exchange));
            http.start();
        }
    }

    private void serve(int port, HttpExchange exchange) {
        try {
            Call call = new Call();
            call.port = port;
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery(), call.query);
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            String type = call.header("content-type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), call.form);
            }
            Object answer = null;
            boolean found = false;
            for (Entry entry : routes) {
                if ((entry.port == 0 || entry.port == port) && entry.method.equals(call.method)) {
                    Matcher m = entry.pattern.matcher(call.path);
                    if (m.matches()) {
                        call.match = m;
                        answer = entry.route.answer(call);
                        found = true;
                        break;
                    }
                }
            }
            Reply reply;
            if (!found) {
                reply = text(404, "no such path: " + call.method + " " + call.path);
            } else if (answer instanceof Reply) {
                reply = (Reply) answer;
            } else if (answer instanceof JsonElement) {
                reply = new Reply(200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply = text(200, String.valueOf(answer));
            }
            System.out.println(port + " " + call.method + " " + call.path + " -> " + reply.status);
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, b.length);
                exchange.getResponseBody().write(b);
            } catch (Exception ignored) {
            }
            exchange.close();
        }
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void parse(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
