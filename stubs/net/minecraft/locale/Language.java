// Stand-in for Minecraft: net.minecraft.locale.Language, which no registry serves. Only what the mod calls.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/** The current translations, by key; an unknown key stands for itself. */
public abstract class Language {
    public static final String DEFAULT = "en_us";
    /**
     * Starts with no translations, so every key reads back as itself until inject is called;
     * Minecraft starts with its bundled en_us translations instead.
     */
    private static volatile Language instance = withTranslations(Map.of());

    public static Language getInstance() { return instance; }

    public static void inject(Language language) { instance = language; }

    public abstract String getOrDefault(String key, String defaultValue);

    public abstract boolean has(String key);

    public abstract boolean isDefaultRightToLeft();

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public static Language withTranslations(Map<String, String> translations) {
        Map<String, String> copy = Map.copyOf(translations);
        return new Language() {
            @Override public String getOrDefault(String key, String defaultValue) { return copy.getOrDefault(key, defaultValue); }
            @Override public boolean has(String key) { return copy.containsKey(key); }
            @Override public boolean isDefaultRightToLeft() { return false; }
        };
    }

    /** Reads a flat JSON object of key to text. */
    public static void loadFromJson(InputStream input, BiConsumer<String, String> output) {
        JsonElement json = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        // Text values are passed on exactly as written, whereas Minecraft's loader also turns %d
        // and %f placeholders into %s ones.
        json.getAsJsonObject().entrySet().forEach(e -> output.accept(e.getKey(), e.getValue().getAsString()));
    }

    public static Map<String, String> loadFromJson(InputStream input) {
        Map<String, String> map = new HashMap<>();
        loadFromJson(input, map::put);
        return map;
    }
}
