// Replacement for the ATM server and the directions server, which can't be reached here: a small
// working server on the JDK's HttpServer, on 127.0.0.1. GET /api/atms?lat=..&lon=.. answers the
// ATMs of atms.csv within RADIUS_KM of the point; GET /maps/api/directions/json?origin=lat,lng
// &destination=lat,lng answers one route between the two points, its points encoded as
// polylines. Run alone: java -cp target/classes server.AtmServer [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AtmServer {

    static final double RADIUS_KM = 5;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ATM server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free one.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/atms", exchange -> answer(exchange, atms(query(exchange))));
        // Parameters other than origin and destination, such as key or mode, are ignored, while
        // the Directions API reads mode for the travel type and refuses requests without a key.
        server.createContext("/maps/api/directions/json", exchange -> answer(exchange, directions(query(exchange))));
        server.start();
        return server;
    }

    static String atms(Map<String, String> query) throws IOException {
        double lat, lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (RuntimeException e) {
            lat = lon = Double.NaN;
        }
        if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return "{\"error\":true,\"status\":400,\"data\":[],\"userMessage\":\"lat and lon must be valid coordinates\"}";
        }
        StringBuilder data = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                AtmServer.class.getResourceAsStream("/atms.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // place_id;bankName;vicinity;latitude;longitude;working_status;created_time;wait_time;queue_length
                String[] atm = line.split(";");
                if (km(lat, lon, Double.parseDouble(atm[3]), Double.parseDouble(atm[4])) <= RADIUS_KM) {
                    data.append(data.length() == 0 ? "" : ",").append("{\"place_id\":").append(quote(atm[0]))
                            .append(",\"bankName\":").append(quote(atm[1]))
                            .append(",\"vicinity\":").append(quote(atm[2]))
                            .append(",\"types\":[\"atm\"],\"atm_geo_pin\":").append(quote(atm[3] + "," + atm[4]))
                            .append(",\"working_status\":").append(quote(atm[5]))
                            .append(",\"created_time\":").append(Long.parseLong(atm[6]))
                            .append(",\"wait_time\":").append(quote(atm[7]))
                            .append(",\"queue_length\":").append(quote(atm[8])).append('}');
                }
            }
        }
        return "{\"error\":false,\"status\":200,\"data\":[" + data + "],\"userMessage\":\"OK\"}";
    }

    /**
     * One route of two steps: along the meridian of the origin to the destination's latitude,
     * then along that parallel to the destination.
     */
    static String directions(Map<String, String> query) {
        try {
            String[] from = query.get("origin").split(",");
            String[] to = query.get("destination").split(",");
            double[] origin = {Double.parseDouble(from[0]), Double.parseDouble(from[1])};
            // The route is always this corner path, whatever lies between, while the Directions
            // API follows the road network.
            double[] corner = {Double.parseDouble(to[0]), origin[1]};
            double[] destination = {corner[0], Double.parseDouble(to[1])};
            // Only step polylines are given, while a Directions API answer also carries an
            // overview_polyline per route and distance, duration and instructions per leg and
            // step.
            return "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":["
                    + "{\"polyline\":{\"points\":" + quote(encode(origin, corner)) + "}},"
                    + "{\"polyline\":{\"points\":" + quote(encode(corner, destination)) + "}}]}]}]}";
        } catch (RuntimeException e) {
            // An origin or destination written as an address also lands here, while the Directions
            // API would geocode it.
            return "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
        }
    }

    /**
     * Google's encoded polyline format: each coordinate in 1e-5 degrees as a delta from the one
     * before, zig-zag signed and written in 5-bit chunks offset by 63.
     */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long previousLat = 0, previousLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            for (long delta : new long[]{lat - previousLat, lng - previousLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                out.append((char) (value + 63));
            }
            previousLat = lat;
            previousLng = lng;
        }
        return out.toString();
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
