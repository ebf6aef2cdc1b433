// Stand-in for Minecraft's LanguageMap: en_us translations read from assets/<ns>/lang on the class path.
package net.minecraft.util.text;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import host.Classpath;

/**
 * Only en_us files are read here; Minecraft's client loads the selected language, falling back to
 * en_us.
 */
public class LanguageMap {
    private static LanguageMap instance;
    private final Map<String, String> entries = new HashMap<>();

    private LanguageMap() {
        for (Map.Entry<String, URL> file : Classpath.list("assets/").entrySet()) {
            if (!file.getKey().endsWith("/lang/en_us.json")) continue;
            try (Reader reader = new InputStreamReader(file.getValue().openStream(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet())
                    entries.put(entry.getKey(), entry.getValue().getAsString());
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + file.getKey(), e);
            }
        }
    }

    public static synchronized LanguageMap func_74808_a() {
        if (instance == null) instance = new LanguageMap();
        return instance;
    }

    /** The translation of key, or the key itself when no language file has it. */
    public String func_230503_a_(String key) {
        return entries.getOrDefault(key, key);
    }
}
