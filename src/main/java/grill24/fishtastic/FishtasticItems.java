package grill24.fishtastic;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** Items of the mod, registered by {@link Fishtastic#init()}. */
public final class FishtasticItems {
    private FishtasticItems() {}

    /** A bundle of fish carried in one slot. */
    public static Holder<Item> PILE_OF_FISH;

    /**
     * Must run before anything reads PILE_OF_FISH, which is null until then.
     */
    static void register() {
        PILE_OF_FISH = BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath(Fishtastic.MOD_ID, "pile_of_fish"), new Item(1));
    }
}
