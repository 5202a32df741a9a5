// Stand-in for the game: reads datapack registries and tags from the classpath's data/ JSON
// (folders only: the stand-in reads no jars).
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

public final class RegistryDataLoader {
    private static final Map<ResourceKey<? extends Registry<?>>, Function<JsonElement, ?>> DECODERS = new LinkedHashMap<>();
    private static final ClassLoader CLASSPATH = RegistryDataLoader.class.getClassLoader();

    private RegistryDataLoader() {}

    /** Registers a datapack registry: each data/<ns>/<key ns>/<key path>/<name>.json is the entry <ns>:<name>. */
    public static <T> void register(ResourceKey<? extends Registry<T>> key, Function<JsonElement, T> decoder) {
        DECODERS.put(key, decoder);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static RegistryAccess load() {
        RegistryAccess access = new RegistryAccess();
        try {
            for (var entry : DECODERS.entrySet()) {
                Registry registry = new Registry(entry.getKey());
                Identifier key = entry.getKey().identifier();
                for (URL root : Collections.list(CLASSPATH.getResources("data"))) {
                    for (Path namespace : list(Path.of(root.toURI()))) {
                        for (Path file : list(namespace.resolve(key.namespace()).resolve(key.path()))) {
                            String name = file.getFileName().toString().replace(".json", "");
                            // An entry found under two classpath roots throws from register; in
                            // the game the higher datapack overrides it.
                            registry.register(Identifier.fromNamespaceAndPath(namespace.getFileName().toString(), name),
                                    entry.getValue().apply(parse(Files.newBufferedReader(file))));
                        }
                    }
                }
                access.add(registry);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return access;
    }

    /** The ids a tag file data/<ns>/tags/<registry path>/<path>.json lists; empty when absent. */
    public static Set<Identifier> readTag(Identifier registry, Identifier tag) {
        Set<Identifier> members = new LinkedHashSet<>();
        var in = CLASSPATH.getResourceAsStream("data/" + tag.namespace() + "/tags/" + registry.path() + "/" + tag.path() + ".json");
        if (in != null) {
            // This reads one file: entries must be plain id strings, so object entries throw and
            // #tag references become plain ids; the game merges packs and expands nested tags.
            parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")
                    .forEach(value -> members.add(Identifier.parse(value.getAsString())));
        }
        return members;
    }

    private static JsonElement parse(Reader reader) {
        try (reader) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A folder's entries in name order; none when it is absent. */
    private static List<Path> list(Path folder) throws IOException {
        if (!Files.isDirectory(folder)) return List.of();
        try (var children = Files.list(folder)) {
            return children.sorted().toList();
        }
    }
}
