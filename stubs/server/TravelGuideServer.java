// Stand-in for the travel-guide server (api/*.ashx: cellars, roads, news, itineraries, horse roads,
// natural parks, points of interest, offices and partner apps, plus the photos they point at) and
// for the Google Directions web service (maps/api/directions/json), neither of which can be had.
// The api lists are JSON files shipped in stubs/server/data, read relative to the project
// directory; the token {base} in them becomes this server's base URL. Routes are computed from the
// request's coordinates.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TravelGuideServer {

    private static final File DATA_DIR = new File("stubs/server/data");
    private static final File PLACEHOLDER_IMAGE = new File("stubs/server/img/placeholder.png");

    /**
     * Points put on each step between its two ends, so a step's line has this many + 2 points.
     */
    private static final int POINTS_PER_STEP = 3;

    private final HttpServer mServer;

    private TravelGuideServer(HttpServer server) {
        mServer = server;
    }

    /**
     * Starts serving on 127.0.0.1. Port 0 takes any free port.
     */
    public static TravelGuideServer start(int port) {
        HttpServer httpServer;
        try {
            httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        final TravelGuideServer server = new TravelGuideServer(httpServer);
        httpServer.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        httpServer.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("TravelGuideServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (path.startsWith("/api/") && path.endsWith(".ashx")) {
            String name = path.substring("/api/".length(), path.length() - ".ashx".length());
            File file = new File(DATA_DIR, name + ".json");
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, "application/json; charset=utf-8",
                    json.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", Files.readAllBytes(PLACEHOLDER_IMAGE.toPath()));
        } else if (path.equals("/maps/api/directions/json")) {
            String json = new Gson().toJson(directions(parseQuery(exchange.getRequestURI().getRawQuery())));
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    // -- directions

    /**
     * Answers like the Directions service: one leg per pair of consecutive stops (origin,
     * waypoints in order, destination), each leg split into two steps whose lines run from the
     * leg's start to its end.
     */
    private static Map<String, Object> directions(Map<String, String> params) {
        Map<String, Object> result = new LinkedHashMap<>();
        // The key, avoid, units, language and alternatives parameters are never read; the real
        // Directions service answers REQUEST_DENIED when a valid key is missing.
        String origin = params.get("origin");
        String destination = params.get("destination");
        if (origin == null || origin.isEmpty() || destination == null || destination.isEmpty()) {
            result.put("routes", new ArrayList<>());
            result.put("status", "INVALID_REQUEST");
            return result;
        }
        List<double[]> stops = new ArrayList<>();
        try {
            stops.add(parseLatLng(origin));
            String waypoints = params.get("waypoints");
            // A list opening with optimize:true, or a stop marked via:, both accepted by the real
            // service, fails parsing here and answers NOT_FOUND.
            if (waypoints != null && !waypoints.isEmpty()) {
                for (String waypoint : waypoints.split("\\|")) {
                    stops.add(parseLatLng(waypoint));
                }
            }
            stops.add(parseLatLng(destination));
        } catch (RuntimeException e) {
            // A stop that is not "lat,lng" cannot be placed, as an unknown address for Google.
            result.put("routes", new ArrayList<>());
            result.put("status", "NOT_FOUND");
            return result;
        }
        // Bicycling, which the real service routes in its own way, is shaped here just like
        // driving.
        double bend = bendFor(params.get("mode"));

        List<Object> legs = new ArrayList<>();
        List<double[]> overview = new ArrayList<>();
        overview.add(stops.get(0));
        for (int i = 0; i + 1 < stops.size(); i++) {
            double[] start = stops.get(i);
            double[] end = stops.get(i + 1);
            // The middle of the leg, pushed sideways so the line looks like a road, not a ruler.
            double[] middle = {
                    round((start[0] + end[0]) / 2 - (end[1] - start[1]) * bend),
                    round((start[1] + end[1]) / 2 + (end[0] - start[0]) * bend)};
            // Always exactly two steps per leg, and each lacks the html_instructions, distance,
            // duration and travel_mode a real step carries.
            List<Object> steps = new ArrayList<>();
            steps.add(step(start, middle, overview));
            steps.add(step(middle, end, overview));
            // A real leg also carries distance, duration and start and end addresses, which this
            // map leaves out.
            Map<String, Object> leg = new LinkedHashMap<>();
            leg.put("start_location", location(start));
            leg.put("end_location", location(end));
            leg.put("steps", steps);
            legs.add(leg);
        }
        // A real route also has bounds, summary, warnings and waypoint_order, and the real answer
        // has geocoded_waypoints; here there is never more than this one route.
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("legs", legs);
        route.put("overview_polyline", polyline(overview));
        List<Object> routes = new ArrayList<>();
        routes.add(route);
        result.put("routes", routes);
        result.put("status", "OK");
        return result;
    }

    /**
     * Walking goes straighter than driving; transit bends the other way.
     */
    private static double bendFor(String mode) {
        if ("walking".equals(mode)) {
            return 0.05;
        } else if ("transit".equals(mode)) {
            return -0.15;
        }
        return 0.15;
    }

    /**
     * A step from start to end; its points after the first are also added to overview.
     */
    private static Map<String, Object> step(double[] start, double[] end, List<double[]> overview) {
        List<double[]> points = new ArrayList<>();
        points.add(start);
        for (int i = 1; i <= POINTS_PER_STEP + 1; i++) {
            double f = (double) i / (POINTS_PER_STEP + 1);
            double[] point = {round(start[0] + (end[0] - start[0]) * f), round(start[1] + (end[1] - start[1]) * f)};
            points.add(point);
            overview.add(point);
        }
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("start_location", location(start));
        step.put("end_location", location(end));
        step.put("polyline", polyline(points));
        return step;
    }

    /**
     * Rounds to the 1e-5 degrees a polyline keeps, so locations and lines agree.
     */
    private static double round(double degrees) {
        return Math.round(degrees * 1e5) / 1e5;
    }

    private static double[] parseLatLng(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Not a lat,lng pair: " + text);
        }
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static Map<String, Object> location(double[] point) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", point[0]);
        location.put("lng", point[1]);
        return location;
    }

    private static Map<String, Object> polyline(List<double[]> points) {
        Map<String, Object> polyline = new LinkedHashMap<>();
        polyline.put("points", encodePolyline(points));
        return polyline;
    }

    /**
     * Google's encoded polyline format: each coordinate in units of 1e-5 degrees, as the
     * difference from the previous point, zig-zag signed and written in 5-bit chunks + 63.
     */
    static String encodePolyline(List<double[]> points) {
        StringBuilder result = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, result);
            encodeValue(lng - lastLng, result);
            lastLat = lat;
            lastLng = lng;
        }
        return result.toString();
    }

    private static void encodeValue(long value, StringBuilder result) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            result.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        result.append((char) (v + 63));
    }
}
