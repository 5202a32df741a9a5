// Stand-in for the game: a chat text, literal or translated from assets/fishtastic/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public record Component(String literal, String key, List<Object> args) {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    static {
        var in = Component.class.getClassLoader().getResourceAsStream("assets/fishtastic/lang/en_us.json");
        if (in != null) {
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    public static Component literal(String text) {
        return new Component(text, null, List.of());
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, List.of(args));
    }

    /** The text as shown: an unknown key shows as itself. */
    public String getString() {
        if (literal != null) return literal;
        Object[] shown = args.stream().map(a -> a instanceof Component c ? c.getString() : a).toArray();
        // This uses String.format, which throws on too few arguments; the game parses only %s
        // forms and shows the raw text instead.
        return String.format(LANGUAGE.getOrDefault(key, key), shown);
    }
}
