// Stands in for the weather server the app asks for current conditions (URLs built by WeatherUrlManager).
// JDK only. Run: java stubs/weather-server/WeatherServer.java <data.json> <port>; tests: WeatherServer.start(file, port).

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
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers, on 127.0.0.1:
 *   GET /currentconditions/{placeId}         [conditions of the place]
 *   GET /locations/search?q={English name}   [{"Key": placeId, "LocalizedName": city, "EnglishName": city}]
 * The location key of a city is its place id. An unknown place or city gets 404.
 * The data file is one JSON object: place id -> {"city": English name, "conditions": {...}}, where the
 * conditions object is sent as it is written (WeatherText, IsDayTime, WeatherIcon, MobileLink,
 * Temperature.Metric.Value and Temperature.Imperial.Value). Write non-ASCII text as plain UTF-8, not as escapes.
 */
public class WeatherServer {
    public static void main(String[] args) throws IOException {
        start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Weather server on http://127.0.0.1:" + args[1] + "/ with " + args[0]);
    }

    /** Starts the server in this process; stop it with stop(0). */
    public static HttpServer start(Path dataFile, int port) throws IOException {
        Map<String, Map<String, String>> places = new LinkedHashMap<>();
        for (Map.Entry<String, String> place : members(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).entrySet()) {
            places.put(place.getKey(), members(place.getValue()));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/currentconditions/", exchange -> {
            String placeId = exchange.getRequestURI().getPath().substring("/currentconditions/".length());
            Map<String, String> place = places.get(placeId);
            reply(exchange, place == null ? null : "[" + place.get("conditions") + "]");
        });
        server.createContext("/locations/search", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String name = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8");
            String body = null;
            for (Map.Entry<String, Map<String, String>> place : places.entrySet()) {
                String city = place.getValue().get("city");
                if (name.equalsIgnoreCase(unquote(city))) {
                    body = "[{\"Key\": \"" + place.getKey() + "\", \"LocalizedName\": " + city + ", \"EnglishName\": " + city + "}]";
                    break;
                }
            }
            reply(exchange, body);
        });
        server.start();
        return server;
    }

    /** Sends the body with 200, or 404 when it is null. */
    private static void reply(HttpExchange exchange, String body) throws IOException {
        int code = body == null ? 404 : 200;
        byte[] bytes = (body == null ? "Not Found" : body).getBytes(StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The members of the JSON object s: name -> the value's text as written. */
    private static Map<String, String> members(String s) {
        Map<String, String> members = new LinkedHashMap<>();
        int i = s.indexOf('{') + 1;
        while (true) {
            i = skipSpace(s, i);
            if (s.charAt(i) == '}') {
                return members;
            }
            if (s.charAt(i) == ',') {
                i++;
                continue;
            }
            int nameEnd = end(s, i);
            String name = unquote(s.substring(i, nameEnd));
            i = skipSpace(s, s.indexOf(':', nameEnd) + 1);
            int valueEnd = end(s, i);
            members.put(name, s.substring(i, valueEnd));
            i = valueEnd;
        }
    }

    /** The index just past the JSON value that starts at i. */
    private static int end(String s, int i) {
        char c = s.charAt(i);
        if (c == '"') {
            for (i++; s.charAt(i) != '"'; i++) {
                if (s.charAt(i) == '\\') {
                    i++;
                }
            }
            return i + 1;
        }
        if (c == '{' || c == '[') {
            int depth = 0;
            do {
                c = s.charAt(i);
                if (c == '"') {
                    i = end(s, i);
                    continue;
                }
                depth += c == '{' || c == '[' ? 1 : c == '}' || c == ']' ? -1 : 0;
                i++;
            } while (depth > 0);
            return i;
        }
        while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
            i++;
        }
        return i;
    }

    private static int skipSpace(String s, int i) {
        while (Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /** The text of a JSON string literal (only \" and \\ escapes). */
    private static String unquote(String literal) {
        return literal == null ? null : literal.substring(1, literal.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
    }
}
