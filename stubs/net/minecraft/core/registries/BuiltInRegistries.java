// Stand-in for the game: the item registry, holding the game's fish and a stick.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);

    static {
        for (String name : List.of("cod", "salmon", "tropical_fish", "pufferfish", "stick")) {
            ITEM.register(Identifier.withDefaultNamespace(name), new Item(64));
        }
    }

    private BuiltInRegistries() {}
}
