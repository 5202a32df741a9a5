// Stand-in for the game: a registry of values by id, with numeric ids and tags.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();
    private final Map<T, Integer> numbers = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<Identifier>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Holder.Reference<T> register(Identifier id, T value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("duplicate id " + id);
        ids.put(value, id);
        numbers.put(value, numbers.size());
        return wrapAsHolder(value);
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<T> getOptional(ResourceKey<T> key) {
        return getOptional(key.identifier());
    }

    /**
     * An unregistered value gives null here; the game's item registry is defaulted and gives the
     * air id instead.
     */
    public Identifier getKey(T value) {
        return ids.get(value);
    }

    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(ids.get(value)).map(id -> ResourceKey.create(key, id));
    }

    /** The numeric id in registration order, or -1. */
    public int getId(T value) {
        return numbers.getOrDefault(value, -1);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> entries = new LinkedHashSet<>();
        byId.forEach((id, value) -> entries.add(new AbstractMap.SimpleImmutableEntry<>(ResourceKey.create(key, id), value)));
        return entries;
    }

    public Holder.Reference<T> wrapAsHolder(T value) {
        return new Holder.Reference<>(this, value);
    }

    /** Whether a registered value is in the tag; tags are read from data/ on first use. */
    public boolean isInTag(TagKey<T> tag, T value) {
        // Tags load lazily from data/ and stay cached per key until bindTag; the game binds every
        // tag when datapacks load.
        Identifier id = ids.get(value);
        return id != null && tags.computeIfAbsent(tag, t -> RegistryDataLoader.readTag(key.identifier(), t.location())).contains(id);
    }

    /** Replaces a tag's members, as a datapack reload does. */
    public void bindTag(TagKey<T> tag, Set<Identifier> members) {
        tags.put(tag, members);
    }
}
