package grill24;

import grill24.fishtastic.data.FishProfile;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Keys of Fishtastic's datapack registries. */
public final class FishtasticRegistries {
    /**
     * Holds keys only and is never constructed.
     */
    private FishtasticRegistries() {}

    /** Fish profiles, one per fish item id, read from {@code data/<ns>/fishtastic/fish_profile/}. */
    public static final ResourceKey<Registry<FishProfile>> FISH_PROFILE_REGISTRY_KEY =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("fishtastic", "fish_profile"));
}
