// Stand-in for the game: a world of one biome, with its dimension and datapack registries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class Level {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    private final RegistryAccess registryAccess;
    private final ResourceKey<Level> dimension;
    private Identifier biome = Identifier.withDefaultNamespace("plains");
    /** Items dropped into the world. */
    public final List<ItemStack> drops = new ArrayList<>();

    public Level(RegistryAccess registryAccess, ResourceKey<Level> dimension) {
        this.registryAccess = registryAccess;
        this.dimension = dimension;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * Returns the one stored biome for any position. The game looks up the biome at a block
     * position and returns a holder, not an id.
     */
    public Identifier getBiome(Vec3 position) {
        return biome;
    }

    public void setBiome(Identifier biome) {
        this.biome = biome;
    }
}
