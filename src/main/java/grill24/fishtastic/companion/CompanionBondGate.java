package grill24.fishtastic.companion;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Each player's catches per species; a species' bond unlocks with its first catch. */
public final class CompanionBondGate {
    private CompanionBondGate() {}

    /**
     * Keyed by UUID rather than the player object, so a new entity for the same player keeps its
     * counts.
     */
    private static final Map<UUID, Map<Identifier, Integer>> CATCHES = new HashMap<>();

    public static boolean isUnlocked(ServerPlayer player, ItemStack fish) {
        // Keyed by the item's registry id, so every stack of one item shares the count.
        return catches(player, BuiltInRegistries.ITEM.getKey(fish.getItem())) > 0;
    }

    public static synchronized int catches(ServerPlayer player, Identifier species) {
        return CATCHES.getOrDefault(player.getUUID(), Map.of()).getOrDefault(species, 0);
    }

    /** The species whose bond the player has unlocked. */
    public static synchronized Set<Identifier> unlocked(ServerPlayer player) {
        // Every key has at least one catch, so the keys are exactly the unlocks; the copy does not
        // follow later catches.
        return Set.copyOf(CATCHES.getOrDefault(player.getUUID(), Map.of()).keySet());
    }

    /** Counts one catch; true when it was the first, unlocking the bond. */
    public static synchronized boolean recordCatch(ServerPlayer player, Identifier species) {
        // merge returns the new count, which is 1 only on the first catch, so every repeat returns
        // false.
        return CATCHES.computeIfAbsent(player.getUUID(), id -> new HashMap<>())
                .merge(species, 1, Integer::sum) == 1;
    }
}
