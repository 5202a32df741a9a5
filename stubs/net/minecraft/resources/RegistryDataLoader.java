// Stand-in for the game: reads datapack registries and tags from the classpath's data/ JSON.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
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
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;

public final class RegistryDataLoader {
    private static final Map<ResourceKey<? extends Registry<?>>, Function<JsonElement, ?>> DECODERS = new LinkedHashMap<>();

    private RegistryDataLoader() {}

    /** Registers a datapack registry: each data/<ns>/<key ns>/<key path>/<name>.json becomes one entry. */
    public static <T> void register(ResourceKey<? extends Registry<T>> key, Function<JsonElement, T> decoder) {
        DECODERS.put(key, decoder);
    }

    /** Loads every registered datapack registry from the classpath. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static RegistryAccess load() {
        RegistryAccess access = new RegistryAccess();
        DECODERS.forEach((key, decoder) -> {
            Registry registry = new Registry(key);
            String dir = key.identifier().namespace() + "/" + key.identifier().path();
            for (Path namespace : namespaces()) {
                Path folder = namespace.resolve(dir);
                if (!Files.isDirectory(folder)) continue;
                try (Stream<Path> files = Files.list(folder)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                        String name = file.getFileName().toString();
                        registry.register(Identifier.fromNamespaceAndPath(namespace.getFileName().toString(),
                                name.substring(0, name.length() - 5)), decoder.apply(parse(Files.newBufferedReader(file))));
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + folder, e);
                }
            }
            access.add(registry);
        });
        return access;
    }

    /** The ids a tag file data/<ns>/tags/<registry path>/<path>.json lists; empty when absent. */
    public static Set<Identifier> readTag(Identifier registry, Identifier tag) {
        Set<Identifier> members = new LinkedHashSet<>();
        var in = RegistryDataLoader.class.getClassLoader().getResourceAsStream(
                "data/" + tag.namespace() + "/tags/" + registry.path() + "/" + tag.path() + ".json");
        if (in == null) return members;
        parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")
                .forEach(value -> members.add(Identifier.parse(value.getAsString())));
        return members;
    }

    private static JsonElement parse(Reader reader) {
        try (reader) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each data/<ns> folder on the classpath (folders only: the stand-in reads no jars). */
    private static List<Path> namespaces() {
        try {
            List<Path> result = new java.util.ArrayList<>();
            for (URL root : Collections.list(RegistryDataLoader.class.getClassLoader().getResources("data"))) {
                if (!"file".equals(root.getProtocol())) continue;
                try (Stream<Path> children = Files.list(Path.of(root.toURI()))) {
                    children.filter(Files::isDirectory).forEach(result::add);
                }
            }
            return result;
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
