package grill24.fishtastic.client;

import java.util.Set;

import net.minecraft.resources.Identifier;

/** The client's copy of the player's bond unlocks, from the server's quest log. */
public final class QuestClientCache {
    private QuestClientCache() {}

    /**
     * Empty until the first update, so every bond reads as locked.
     */
    private static Set<Identifier> bondUnlocks = Set.of();

    public static boolean isBondUnlocked(Identifier fish) {
        return bondUnlocks.contains(fish);
    }

    static void update(Set<Identifier> unlocks) {
        // Copied so later changes to the caller's set do not show here; a null element throws.
        bondUnlocks = Set.copyOf(unlocks);
    }
}
