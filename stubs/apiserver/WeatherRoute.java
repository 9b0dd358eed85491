/*
 * Stand-in for the weather endpoint of the app's API server (GET weather/query?lat&lon&units&lang).
 * Answers with the place in stubs/data/weather/places.json nearest to lat/lon, in the short-key
 * form the app's Weather model reads (c, f, w, t, ta, ti, lat, lon, aqi).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WeatherRoute implements ApiServer.Route {

    @Override
    public void handle(ApiServer.Request request) throws IOException {
        double lat, lon;
        try {
            lat = Double.parseDouble(request.query.get("lat"));
            lon = Double.parseDouble(request.query.get("lon"));
        } catch (RuntimeException e) {
            request.send(400, "text/plain", "lat and lon are required");
            return;
        }
        File file = new File(request.server.dataDir(), "weather/places.json");
        JsonArray places = ApiServer.GSON.fromJson(
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonArray.class);
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            double d = distance(lat, lon, place.get("lat").getAsDouble(), place.get("lon").getAsDouble());
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        if (nearest == null) {
            request.send(404, "text/plain", "no places");
        } else {
            request.json(nearest);
        }
    }

    /** Great-circle distance in radians (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
