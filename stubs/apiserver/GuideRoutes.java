/*
 * Stand-in for the server's cloudadapter/ca endpoint (the permission guide's steps). The steps
 * live per ROM in data/guide/steps.json; a ROM entry applies when its "Os" is the request's Os
 * and, if it names "Brands", the request's Brand is one of them. A step with "MinSdk"/"MaxSdk"
 * applies only to a SdkCode in that range. The reply is the JSON array of PermissionItem.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GuideRoutes implements ApiServer.Route {

    @Override
    public void handle(ApiServer.Request request) throws IOException {
        File file = new File(request.server.dataDir(), "guide/steps.json");
        JsonArray roms = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        String os = request.query.getOrDefault("Os", "");
        JsonPrimitive brand = new JsonPrimitive(request.query.getOrDefault("Brand", "").toLowerCase());
        int sdk = Integer.parseInt(request.query.getOrDefault("SdkCode", "0"));
        JsonArray steps = new JsonArray();
        for (JsonElement element : roms) {
            JsonObject rom = element.getAsJsonObject();
            if (!os.equals(rom.get("Os").getAsString())
                    || rom.has("Brands") && !rom.getAsJsonArray("Brands").contains(brand)) {
                continue;
            }
            for (JsonElement s : rom.getAsJsonArray("Steps")) {
                JsonObject step = s.getAsJsonObject();
                JsonElement min = step.remove("MinSdk");
                JsonElement max = step.remove("MaxSdk");
                if ((min == null || sdk >= min.getAsInt()) && (max == null || sdk <= max.getAsInt())) {
                    steps.add(step);
                }
            }
        }
        request.json(steps);
    }
}
