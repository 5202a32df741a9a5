package grill24.fishtastic.data;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** How a species behaves in a swarm: the shelter behaviour its profile names, if any. */
public record SwarmConfig(Optional<Shelter> shelter) {
    /** Passes by shelter, flees to it, or waits in it. */
    public enum Shelter { VISITOR, SKITTISH, LURKER }

    /**
     * Empty when the stack is empty, has no loaded profile, or its profile names no shelter.
     */
    public static SwarmConfig resolve(ItemStack stack, Level level) {
        return new SwarmConfig(FishProfile.of(stack, level).flatMap(FishProfile::shelter));
    }
}
