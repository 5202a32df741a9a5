package grill24.fishtastic;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Item tags of the mod. */
public final class FishtasticItemTags {
    private FishtasticItemTags() {}

    /** Every fish the mod knows: what can be bonded and caught. */
    public static final TagKey<Item> FISH = create("fish");
    /** Fish left out of the encyclopedia's spawn-share pools. */
    public static final TagKey<Item> UNLISTED_FISH = create("unlisted_fish");

    private static TagKey<Item> create(String path) {
        // Ids are in the mod's namespace, e.g. fishtastic:fish. Membership comes from datapack
        // tags.
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(Fishtastic.MOD_ID, path));
    }
}
