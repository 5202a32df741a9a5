// Stand-in for the game: a registered value.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    record Reference<T>(Registry<T> registry, T value) implements Holder<T> {
        public boolean is(TagKey<T> tag) {
            return registry.isInTag(tag, value);
        }
    }
}
