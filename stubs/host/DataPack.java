// Part of the stand-in host: reads the JSON files of one kind of data (data/<ns>/<kind>/<path>.json)
// from the class path, as Minecraft's data pack loader does.
package host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.ResourceLocation;

public final class DataPack {
    private DataPack() {
    }

    public static Map<ResourceLocation, JsonObject> load(String kind) {
        Map<ResourceLocation, JsonObject> files = new LinkedHashMap<>();
        for (Map.Entry<String, URL> file : Classpath.list("data/").entrySet()) {
            String[] parts = file.getKey().split("/", 4);
            if (parts.length < 4 || !parts[2].equals(kind) || !parts[3].endsWith(".json")) continue;
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            try (Reader reader = new InputStreamReader(file.getValue().openStream(), StandardCharsets.UTF_8)) {
                files.put(id, JsonParser.parseReader(reader).getAsJsonObject());
            } catch (Exception e) {
                // A file that cannot be read or is not a JSON object throws here and stops the
                // whole load, where Minecraft logs and skips it.
                throw new IllegalStateException("Cannot read " + file.getKey(), e);
            }
        }
        return files;
    }
}
